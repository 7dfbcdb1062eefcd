// Stand-in for the e base plug-in's document setup participant: partitions an e document with the e partition
// scanner under the __e_partitioning partitioning.
package ro.evvono.edt.base.ui.editor;

import org.eclipse.core.filebuffers.IDocumentSetupParticipant;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentExtension3;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.rules.FastPartitioner;

import ro.evvono.edt.base.core.IEPluginConfig;

public abstract class AbstractEDocumentSetupParticipant implements IDocumentSetupParticipant {
    public abstract IEPluginConfig getPluginConfig();

    @Override
    public void setup(IDocument document) {
        IDocumentPartitioner partitioner = new FastPartitioner(new EFastPartitionScanner(getPluginConfig(), true),
                ESourceViewerConfiguration.CONTENT_TYPES);
        if (document instanceof IDocumentExtension3) {
            ((IDocumentExtension3) document).setDocumentPartitioner(ESourceViewerConfiguration.PARTITIONING, partitioner);
        } else {
            document.setDocumentPartitioner(partitioner);
        }
        partitioner.connect(document);
    }
}
