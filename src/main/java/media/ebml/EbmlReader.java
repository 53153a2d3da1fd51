package media.ebml;

import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;

import com.google.android.exoplayer2.extractor.ExtractorInput;

/**
 * position counts bytes consumed from the input; scratch is an 8-byte buffer reused by every read.
 */
final class EbmlReader {
 private final ParsableByteArray scratch = new ParsableByteArray(8);
 private int position;

 public boolean isEbmlHeader(ExtractorInput expectedMasters) throws IOException {
  // A length of -1 means the stream length is unknown.
  long streamLimit = expectedMasters.getLength();
  // Scan at most 1024 bytes, fewer if the stream is known shorter; e.g. a 300-byte stream gives
  // 300.
  int remainingLimit = (int) (streamLimit != -1L && streamLimit <= 1024 ? streamLimit : 1024);
  // Scan for the EBML header element ID within the first remainingLimit bytes.
  byte[] _TMP_ARRAY = scratch.getData();
  expectedMasters.peekFully(_TMP_ARRAY, 0, 4);
  long headerInt = scratch.readUnsignedInt();
  position = 4;
  while (headerInt != 440786851L) {
   if (++position == remainingLimit) {
    return false;
   }
   _TMP_ARRAY = scratch.getData();
   expectedMasters.peekFully(_TMP_ARRAY, 0, 1);
   headerInt = (headerInt << 8) & ~0xFFL | _TMP_ARRAY[0] & 0xFF; // Drop the lowest byte and shift in the new one.
  }

  // Read the size of the element we just found.
  long dataSize = readVarint(expectedMasters);
  long elementEndPosition = position + dataSize;
  // Long.MIN_VALUE marks a size whose first byte is zero.
  if (dataSize == Long.MIN_VALUE || (streamLimit != -1L && elementEndPosition >= streamLimit)) {
   // Invalid, or too big value.
   return false;
  }

  while (position < elementEndPosition) {
   // Read the ID of the child element.
   long id = readVarint(expectedMasters);
   if (id == Long.MIN_VALUE) {
    // Invalid.
    return false;
   }
   // Read the size and skip the value.
   long childDataSize = readVarint(expectedMasters);
   // Do not support children larger than Integer.MAX_VALUE.
   if (childDataSize < 0 || childDataSize > Integer.MAX_VALUE) {
    return false;
   }
   if (childDataSize != 0) {
    int _childDataSize_ = (int) childDataSize;
	expectedMasters.advancePeekPosition(_childDataSize_);
    position += _childDataSize_;
   }
  }
  // Valid only if the children end exactly at the end of the element.
  return position == elementEndPosition;
 }

 private long readVarint(ExtractorInput ifr) throws IOException {
  ParsableByteArray _sca_ = scratch;
  ifr.peekFully(_sca_.getData(), 0, 1);
  int firstByte = _sca_.getData()[0] & 0xFF;

  // A zero first byte has no marker bit, so no length can be decoded.
  if (firstByte == 0) {
   return Long.MIN_VALUE;
  }

  int totalBytes = 0;
  int mask = 0x80;
  // Each leading zero bit adds one byte after the first; e.g. 0x40 0x02 reads one extra byte.
  while ((firstByte & mask) == 0) {
   mask >>= 1;
   totalBytes++;
  }

  // Clears the marker bit; for 0x40 0x02 this gives 0, then 2 after the extra byte.
  int bitmask = (~mask) & firstByte;

  ifr.peekFully(_sca_.getData(), 1, totalBytes);
  for (int i = 0; i < totalBytes; i++) {
   bitmask = (bitmask << 8) + (scratch.getData()[i + 1] & 0xFF);
  }
  // Counts the first byte plus the extra bytes.
  position += totalBytes + 1;

  return bitmask;
 }

}
