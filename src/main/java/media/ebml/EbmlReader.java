package media.ebml;

import Y2.a0_2;

import java.io.IOException;

import k2.m_2;

/**
 * position counts bytes consumed from the input; scratch is an 8-byte buffer reused by every read.
 */
final class EbmlReader {
 private final a0_2 scratch = new a0_2(8);
 private int position;

 public boolean isEbmlHeader(m_2 expectedMasters) throws IOException {
  // A length of -1 means the stream length is unknown.
  long streamLimit = expectedMasters.b();
  // Scan at most 1024 bytes, fewer if the stream is known shorter; e.g. a 300-byte stream gives
  // 300.
  int remainingLimit = (int) (streamLimit != -1L && streamLimit <= 1024 ? streamLimit : 1024);
  // Scan for the EBML header element ID within the first remainingLimit bytes.
  byte[] _TMP_ARRAY = scratch.e();
  expectedMasters.p(_TMP_ARRAY, 0, 4);
  long headerInt = scratch.J();
  position = 4;
  while (headerInt != 440786851L) {
   if (++position == remainingLimit) {
    return false;
   }
   _TMP_ARRAY = scratch.e();
   expectedMasters.p(_TMP_ARRAY, 0, 1);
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
	expectedMasters.i(_childDataSize_);
    position += _childDataSize_;
   }
  }
  // Valid only if the children end exactly at the end of the element.
  return position == elementEndPosition;
 }

 private long readVarint(m_2 ifr) throws IOException {
  a0_2 _sca_ = scratch;
  ifr.p(_sca_.e(), 0, 1);
  int firstByte = _sca_.e()[0] & 0xFF;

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

  ifr.p(_sca_.e(), 1, totalBytes);
  for (int i = 0; i < totalBytes; i++) {
   bitmask = (bitmask << 8) + (scratch.e()[i + 1] & 0xFF);
  }
  // Counts the first byte plus the extra bytes.
  position += totalBytes + 1;

  return bitmask;
 }

}
