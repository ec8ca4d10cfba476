/*
 * Lists the environment names from AppEnvConstants in a ListView built in code, without a layout
 * file. Tapping a name selects that environment, returns RESULT_OK and closes the screen.
 */
package com.galmetra.android.defaults.uc.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;

import java.util.List;

/**
 * The server environments (typed "ipconfig" as the login name opens it): a pick makes every
 * request go to that environment's host.
 */
public class AppEnvListActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_app_env_list);
        List<String> envNames = AppEnvConstants.getEnvNames();
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, envNames));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // envNames is the list the adapter shows, so the position maps to the tapped name.
            AppEnvConstants.selectEnv(envNames.get(position));
            // Leaving with Back makes no pick, so the result stays RESULT_CANCELED and the
            // environment is unchanged.
            setResult(RESULT_OK);
            finish();
        });
        setContentView(listView);
    }
}
