// Replacement for cn.finalteam:galleryfinal (not on Maven Central): one picked image, only the members this app calls.
package cn.finalteam.galleryfinal.model;

public class PhotoInfo {

    private String m_str_photoPath;

    public PhotoInfo(String photoPath) {
        m_str_photoPath = photoPath;
    }

    public String getPhotoPath() {
        return m_str_photoPath;
    }
}
