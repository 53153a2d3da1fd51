/*
 * Package-private contract: sniff probes an ExtractorInput and may throw IOException, init
 * receives an ExtractorOutput, and release takes no arguments.
 */
package media.ebml;

import java.io.IOException;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;

interface Extractor {

  boolean sniff(ExtractorInput input) throws IOException;

  void init(ExtractorOutput output);

  void release();
}
