/*
 * Builds its layout in code: a title line, then a scroll view holding the agreement text. The
 * title comes from the "Title" extra. Exactly "隐私协议" shows the privacy text; any other title,
 * including a missing one, shows the user contract.
 */
package game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xiaowanzi.fkddx.R;

/**
 * 显示用户协议、隐私协议，标题由"Title"传入
 */
public class FragmentsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("Title");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Padding is a tenth of the screen's dpi: 480 dpi gives 48 px on each side.
        int padding = getResources().getDisplayMetrics().densityDpi / 10;
        layout.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(this);
        // Standard android ids give both text views fixed ids that lookups can use.
        titleView.setId(android.R.id.title);
        titleView.setTextSize(20);
        titleView.setText(title);
        layout.addView(titleView);

        ScrollView scrollView = new ScrollView(this);
        TextView textView = new TextView(this);
        textView.setId(android.R.id.text1);
        textView.setText("隐私协议".equals(title) ? R.string.user_privacy : R.string.user_contract);
        scrollView.addView(textView);
        layout.addView(scrollView);

        setContentView(layout);
    }
}
