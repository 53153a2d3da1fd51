package media.ebml;

import java.io.IOException;

import k2.m_2;

/**
 * sniff inspects input and may throw IOException; init attaches output; release ends use.
 */
interface Extractor {

  boolean sniff(m_2 input) throws IOException;

  void init(ExtractorOutput output);

  void release();
}
