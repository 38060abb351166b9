// Stand-in for the Pangle (CSJ) ad SDK's ad request (ad service, not in this tree): code id and
// orientation of the requested video.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private String codeId;
    private int orientation;

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
