package in.renroto.eventapps;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import in.renroto.eventapps.interfaces.WebViewLoader;

/**
 * An activity that holds the screens of menu items: it shows their title in the action bar and a loading
 * toast while their web page loads
 */
public class FragmentHolderActivity extends AppCompatActivity implements WebViewLoader {

    private Toast mLoadingToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadingToast = Toast.makeText(this, "Loading...", Toast.LENGTH_LONG);
    }

    /**
     * Implementation of {@link WebViewLoader} interface
     */
    @Override
    public void showLoading(boolean show) {
        if (show) {
            mLoadingToast.show();
        } else {
            mLoadingToast.cancel();
        }
    }

    public void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }
}
