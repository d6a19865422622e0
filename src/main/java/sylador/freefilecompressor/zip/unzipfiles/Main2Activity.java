/*
 * Builds the main screen: a back button wired to BackClickListener and a pager of two pages, the
 * storage browser first and the archives page second. The static fields are settings shared by
 * every user of the class, such as the package name that the tests use to build content URIs.
 */
package sylador.freefilecompressor.zip.unzipfiles;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import app.files.BackClickListener;
import app.files.BrowseFragment;

import java.util.ArrayList;
import java.util.Arrays;

// The main screen: the storage browser and the archives found on storage, a page each
public class Main2Activity extends AppCompatActivity {
    /**
     * Extensions keep their leading dot; the list is static and mutable, so any change reaches
     * every later reader.
     */
    public static ArrayList<String> selectedFileTypes = new ArrayList<>(Arrays.asList(".zip", ".7z"));
    public static String packageName = "sylador.freefilecompressor.zip.unzipfiles";
    public static boolean debugFlag = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main2);
        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // Any index but 0 yields the archives page; getCount keeps the index at 0 or 1.
                return i == 0 ? new BrowseFiles() : new BrowseFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }
}
