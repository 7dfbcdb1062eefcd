package ro.evvono.edt.ui.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocumentExtension3;
import org.eclipse.jface.text.ITypedRegion;
import org.junit.jupiter.api.Test;

/**
 * The e document setup partitions e text under the __e_partitioning partitioning, also after edits.
 */
class EDocumentSetupParticipantTest {
    private static String partitions(Document document) throws Exception {
        List<String> result = new ArrayList<String>();
        // With false, no zero-length partitions are reported at boundaries.
        for (ITypedRegion region : ((IDocumentExtension3) document).computePartitioning("__e_partitioning", 0,
                document.getLength(), false)) {
            // Each region is rendered as "type:text" and regions are joined with "|".
            result.add(region.getType() + ":" + document.get(region.getOffset(), region.getLength()));
        }
        return String.join("|", result);
    }

    @Test
    void partitionsCodeCommentsAndStrings() throws Exception {
        // Text outside <' '> is documentation. A '> inside a "--" comment or inside a string,
        // escaped quote included, does not end the code section.
        Document document = new Document("Docs <here>\n<'\nstruct s { -- c '>\n  x: string; // d\n  keep x == \"a'>\\\"\";\n};\n'>\nend");
        new EDocumentSetupParticipant().setup(document);
        assertEquals("__e_ml_comment:Docs <here>\n|__dftl_partition_content_type:<'\nstruct s { "
                + "|__e_sl_comment:-- c '>\n|__dftl_partition_content_type:  x: string; |__e_sl_comment:// d\n"
                + "|__dftl_partition_content_type:  keep x == |__e_string:\"a'>\\\"\"|__dftl_partition_content_type:;\n};\n'>"
                + "|__e_ml_comment:\nend", partitions(document));

        // closing the code section earlier turns the rest into documentation; opening one again restores code
        document.replace(document.get().indexOf("  x:"), 0, "'>");
        // The inserted '> closes the code section right before "  x:", so everything up to the
        // next <' becomes documentation.
        String head = "__e_ml_comment:Docs <here>\n|__dftl_partition_content_type:<'\nstruct s { "
                + "|__e_sl_comment:-- c '>\n|__dftl_partition_content_type:'>";
        assertEquals(head + "|__e_ml_comment:  x: string; // d\n  keep x == \"a'>\\\"\";\n};\n'>\nend",
                partitions(document));
        // Inserting <' before "  keep" restores code from there on, so the string is partitioned
        // again.
        document.replace(document.get().indexOf("  keep"), 0, "<'");
        assertEquals(head + "|__e_ml_comment:  x: string; // d\n|__dftl_partition_content_type:<'  keep x == "
                + "|__e_string:\"a'>\\\"\"|__dftl_partition_content_type:;\n};\n'>|__e_ml_comment:\nend", partitions(document));
    }
}
