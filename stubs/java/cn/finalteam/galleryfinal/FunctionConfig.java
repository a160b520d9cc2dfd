// Replacement for cn.finalteam:galleryfinal (not on Maven Central): the setting of one pick (how many images),
// only the members this app calls.
package cn.finalteam.galleryfinal;

public class FunctionConfig {

    int m_int_maxSize;

    public static class Builder {

        private FunctionConfig m_obj_config = new FunctionConfig();

        public Builder setMutiSelectMaxSize(int maxSize) {
            m_obj_config.m_int_maxSize = maxSize;
            return this;
        }

        /** The plain picker here has no rotate view: nothing to switch. */
        public Builder setEnableRotate(boolean enable) {
            return this;
        }

        /** The plain picker here has no camera entry (the app takes photos itself): nothing to switch. */
        public Builder setEnableCamera(boolean enable) {
            return this;
        }

        public FunctionConfig build() {
            return m_obj_config;
        }
    }
}
