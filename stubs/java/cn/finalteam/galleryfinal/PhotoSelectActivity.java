// Replacement for cn.finalteam:galleryfinal (not on Maven Central): the picker screen, a list of the images in the
// device's media store (single or multiple choice) and a "确定" button; built in code, no resources.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectActivity extends Activity {

    static final String EXTRA_MAX_SIZE = "maxSize";

    private List<String> m_list_paths = new ArrayList<String>();
    private ListView m_obj_list;
    private int m_int_maxSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_int_maxSize = getIntent().getIntExtra(EXTRA_MAX_SIZE, 1);
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                m_list_paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        if (m_list_paths.isEmpty()) {
            Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
            GalleryFinal.answer(null, "没有找到图片");
            finish();
            return;
        }

        boolean single = m_int_maxSize <= 1;
        m_obj_list = new ListView(this);
        m_obj_list.setChoiceMode(single ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        // Each row shows only the file path as text from a plain Android list layout, unlike
        // GalleryFinal's own picker, which shows the images as a grid of thumbnails.
        m_obj_list.setAdapter(new ArrayAdapter<String>(this, single ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, m_list_paths));
        m_obj_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (m_obj_list.getCheckedItemCount() > m_int_maxSize) {
                    m_obj_list.setItemChecked(position, false);
                    Toast.makeText(PhotoSelectActivity.this, "最多选择" + m_int_maxSize + "张图片", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
                SparseBooleanArray checked = m_obj_list.getCheckedItemPositions();
                for (int i = 0; i < m_list_paths.size(); i++) {
                    if (checked.get(i)) {
                        photos.add(new PhotoInfo(m_list_paths.get(i)));
                    }
                }
                if (photos.isEmpty()) {
                    Toast.makeText(PhotoSelectActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                GalleryFinal.answer(photos, null);
                finish();
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(m_obj_list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        GalleryFinal.answer(null, "取消选择");
        super.onBackPressed();
    }
}
