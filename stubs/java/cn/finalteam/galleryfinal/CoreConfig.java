// Replacement for cn.finalteam:galleryfinal (not on Maven Central): the global setting (the context the picker is
// started from), only the members this app calls.
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {

    final Context m_obj_ctx;

    private CoreConfig(Context context) {
        m_obj_ctx = context.getApplicationContext();
    }

    public static class Builder {

        private Context m_obj_ctx;

        public Builder(Context context) {
            m_obj_ctx = context;
        }

        public CoreConfig build() {
            return new CoreConfig(m_obj_ctx);
        }
    }
}
