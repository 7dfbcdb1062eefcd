/*
 * Supplies icons and text for the rows of the sequence tree view, where each row wraps a sequence
 * tree node, a language element or a named reflection element. getImage and getText use the
 * column-0 forms of getColumnImage and getColumnText. Column 0 shows the node label, qualified
 * with its package when asked, and column 1 shows the node's comment block. getTextForSearch joins
 * both columns so a search can match either.
 */
package ro.evvono.edt.model.reflection.views;

import org.eclipse.swt.graphics.Image;

import ro.evvono.dvt.ui.DVTImages;
import ro.evvono.dvt.ui.views.IDVTElementWrapper;
import ro.evvono.dvt.ui.views.ViewsUtils;
import ro.evvono.edt.base.model.reflection.RfNamedElement;
import ro.evvono.edt.base.model.reflection.RfStruct;
import ro.evvono.edt.base.model.reflection.views.AbstractRfTreeElementWrapper;
import ro.evvono.edt.base.model.reflection.views.ELabelProvider;
import ro.evvono.edt.base.model.reflection.views.ELanguageElement;
import ro.evvono.edt.base.model.reflection.views.ESequenceTreeNode;
import ro.evvono.edt.base.model.reflection.views.SequenceTreeWalkerNodeType;
import ro.evvono.edt.base.model.reflection.views.TypesViewLabelProvider;
import ro.evvono.edt.core.EPluginConfig;

public class EUVMSequenceTreeViewLabelProvider extends ELabelProvider {
    /**
     * Used only for named reflection elements in column 0, which are labelled as in the types
     * view.
     */
    private TypesViewLabelProvider fTypesViewLabelProvider = new TypesViewLabelProvider(EPluginConfig.getInstance());

    public EUVMSequenceTreeViewLabelProvider() {
        super(EPluginConfig.getInstance());
    }

    public Image getImage(Object element) {
        return getColumnImage(element, 0);
    }

    @Override
    public String getText(Object element) {
        String result = getColumnText(element, 0);
        if (result == null) {
            return "";
        }
        return result;
    }

    /**
     * Gives "pack::inst" when both parts are present, "inst" when only the instance name is
     * present, and "" whenever the instance name is null or empty, even if a package name is
     * given.
     */
    private String internalGetText(String instName, String packName) {
        StringBuilder result = new StringBuilder("");

        boolean hasInstName = (instName != null && !instName.isEmpty());
        boolean hasPackName = (packName != null && !packName.isEmpty());

        // build the label
        if (hasInstName) {
            if (hasPackName) {
                result.append(packName);
                result.append("::");
            }

            result.append(instName);
        }

        return result.toString();
    }

    /**
     * Rows that are not reflection wrappers get the NONE image; wrappers without a matching case
     * get null.
     */
    public Image getColumnImage(Object element, int columnIndex) {
        if (!(element instanceof AbstractRfTreeElementWrapper)) {
            return DVTImages.imageCache.getImage(DVTImages.NONE);
        }

        AbstractRfTreeElementWrapper rfWrapper = (AbstractRfTreeElementWrapper) element;
        Object rfElement = rfWrapper.getRfElement();

        // A node with no struct is a fork or process node, so its icon depends on the node type. A
        // node with a struct gets the sequence icon, or the sequence item icon for structs like
        // any_sequence_item.
        if (rfElement instanceof ESequenceTreeNode && columnIndex == 0) {
            RfStruct struct = ((ESequenceTreeNode) rfElement).getSequence();
            if(struct==null){
                switch (((ESequenceTreeNode)rfElement).getNodeType()){
                    case ALL_OF:
                    case FIRST_OF:
                        return DVTImages.imageCache.getImage(DVTImages.OUTLINE_FORK_JOIN);
                    case PROCESS:
                    case METHOD_CALL:
                        return DVTImages.imageCache.getImage(DVTImages.OUTLINE_FORK_JOIN_PROCESS);
                    default:
                        break;
                }
            }else {
                if (struct.isSequence()) {
                    return DVTImages.imageCache.getImage(DVTImages.OUTLINE_SEQUENCE);
                } else if (struct.isLike("any_sequence_item")) {
                    return DVTImages.imageCache.getImage(DVTImages.OUTLINE_SEQUENCE_ITEM);
                }
            }

        }

        if (rfElement instanceof ELanguageElement && columnIndex == 0) {
            return DVTImages.imageCache.getImage(DVTImages.E_LANGUAGE);
        }

        return null;
    }

    /**
     * Non-wrapper rows get "", string elements get "", and anything without a matching case gets
     * null, which getText turns into "".
     */
    public String getColumnText(Object element, int columnIndex) {
        if (!(element instanceof IDVTElementWrapper)) {
            return "";
        }

        AbstractRfTreeElementWrapper wrapper = (AbstractRfTreeElementWrapper) element;
        Object elem = wrapper.getRfElement();

        // check if this node should be made bold
        if (wrapper.getAdditionalInfo(IDVTElementWrapper.Attribute.MATCH) != null && columnIndex == 0) {
            setBoldFont(wrapper);
        }

        if (elem instanceof ELanguageElement && columnIndex == 0) {
            return (String) ((ELanguageElement) elem).getInfo();
        }

        if (elem instanceof ESequenceTreeNode) {
            ESequenceTreeNode seqNode = (ESequenceTreeNode) elem;
            String packName = "";

            // The package prefix is added only when the wrapper's PREPEND_TEXT attribute is the
            // "package" string and the node has a struct.
            if (wrapper.getAdditionalInfo(IDVTElementWrapper.Attribute.PREPEND_TEXT) == "package") {
                RfStruct struct = seqNode.getSequence();
                if (struct != null) {
                    packName = struct.getPackageName();
                }
            }

            String name = seqNode.getLabel();

            if (columnIndex == 0) {
                return internalGetText(name, packName);
            }
            String commentBlock = "";
            if(seqNode.getCommentBlock() != null){
                commentBlock=seqNode.getCommentBlock();
            }
            // Column 1 shows the comment block, or "" when there is none, trimmed to 100
            // characters.
            return ViewsUtils.trimText(commentBlock, 100, true);
        }

        if (elem instanceof String) {
            return "";
        }

        // formatting for columnIndex==0
        if (elem instanceof RfNamedElement && columnIndex == 0) {
            return fTypesViewLabelProvider.getText(wrapper);
        }

        return null;
    }

    public String getTextForSearch(Object element) {
        StringBuilder result = new StringBuilder();

        // A null from getColumnText is appended as the text "null".
        result.append(getColumnText(element, 0)).append(" ").append(getColumnText(element, 1));

        return result.toString();
    }

}
