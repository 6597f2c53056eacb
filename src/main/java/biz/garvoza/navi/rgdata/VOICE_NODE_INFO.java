/*
 * Holds voice nodes along with a separate count field.
 */
package biz.garvoza.navi.rgdata;

public class VOICE_NODE_INFO {
	public int nCount;
    public VOICE_NODE[] pVoiceNodes;

    public VOICE_NODE getVoiceNode(int index) {
        // The bound comes from the array length, not nCount. For example, index 3 with three nodes
        // returns null instead of throwing.
        if (pVoiceNodes.length <= index) {
            return null;
        }
        return pVoiceNodes[index];
    }
}
