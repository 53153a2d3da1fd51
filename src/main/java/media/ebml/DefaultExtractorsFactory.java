/*
 * Makes ExoPlayer probe media only as Matroska, the container that also covers WebM, so no other
 * container formats are tried.
 */
package media.ebml;

import android.net.Uri;

import java.util.Map;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;

/**
 * createExtractors() returns MatroskaExtractor.FACTORY.createExtractors(); createExtractors(Uri, Map)
 * delegates to the ExtractorsFactory default with this factory.
 */
public final class DefaultExtractorsFactory implements ExtractorsFactory {
  @Override
  public Extractor[] createExtractors() {
    return MatroskaExtractor.FACTORY.createExtractors();
  }

  @Override
  public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
    // The interface default ignores uri and headers and returns createExtractors(), so both
    // overloads give the same extractor set.
    return ExtractorsFactory.super.createExtractors(uri, responseHeaders);
  }
}
