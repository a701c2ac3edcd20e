/*
 * Hosts the home screen: a toolbar, six buttons and one fragment container. Three buttons start
 * separate activities for the map, search and weather. The other three swap the container between
 * the news, favourites and offline-list fragments through BaseActivity.replaceFragment, each under
 * its own tag. On a fresh start the news fragment is the first content shown.
 */
package com.project.thwavefor;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.project.thwavefor.Base.BaseActivity;
import com.project.thwavefor.databinding.ActivityMainBinding;

public class MainActivity extends BaseActivity {

    ActivityMainBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setTitle(getResources().getText(R.string.app_name));

        // All six buttons share the single listener below, which tells them apart by view id. The
        // field is set by its initializer when the activity is constructed, so it is already
        // non-null when onCreate runs.
        binding.btnMap.setOnClickListener(onClick);
        binding.btnSearch.setOnClickListener(onClick);
        binding.btnWeather.setOnClickListener(onClick);
        binding.btnNews.setOnClickListener(onClick);
        binding.btnFavorite.setOnClickListener(onClick);
        binding.btnOffline.setOnClickListener(onClick);

        // On a recreation the fragment manager restores the shown fragment itself.
        if (savedInstanceState == null) {
            replaceFragment(binding.containerMain.getId(), NewsFragment.newInstance(), "NewsFragment");
        }
    }

    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click from a view whose id has no case is ignored. Each fragment case builds a new
            // instance, so returning to a tab starts it over rather than restoring what it showed
            // before.
            switch (v.getId()) {
                case R.id.btn_map:
                    startActivity(new Intent(MainActivity.this, WamModel1Activity.class));
                    break;
                case R.id.btn_search:
                    startActivity(new Intent(MainActivity.this, SearchActivity.class));
                    break;
                case R.id.btn_weather:
                    startActivity(new Intent(MainActivity.this, WeatherActivity.class));
                    break;
                case R.id.btn_news:
                    replaceFragment(binding.containerMain.getId(), NewsFragment.newInstance(), "NewsFragment");
                    break;
                case R.id.btn_favorite:
                    replaceFragment(binding.containerMain.getId(), new FavoriteFragment(), "FavoriteFragment");
                    break;
                case R.id.btn_offline:
                    replaceFragment(binding.containerMain.getId(), new OfflineListFragment(), "OfflineListFragment");
                    break;
            }
        }
    };
}
