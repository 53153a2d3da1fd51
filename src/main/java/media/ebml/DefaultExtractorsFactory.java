package media.ebml;

import android.net.Uri;

import java.util.Map;

import k2.l_2;
import k2.q_2;
import k2.r_2;

/**
 * a() returns EbmlExtractor.createExtractors(); b() delegates to q_2.a with this factory.
 */
public final class DefaultExtractorsFactory implements r_2 {
  @Override
  public l_2[] a() {
    return EbmlExtractor.createExtractors();
  }

  @Override
  public l_2[] b(Uri uri, Map responseHeaders) {
    return q_2.a(this, uri,responseHeaders);
  }
}
