/*
 * Hosts PayCenterFragment as the whole screen content, filling its payModel and payInfo by
 * Gson-parsing the two JSON string extras.
 */
package soldavio.webpay;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkPayModel;

import soldavio.model.ProductInfoResponse;

/**
 * 网页收银台界面，承载 PayCenterFragment (pay model and product info as JSON extras)
 */
public class PayCenterActivity extends Activity {
    public static final String EXTRA_PAY_MODEL = "payModel";
    public static final String EXTRA_PAY_INFO = "payInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // First creation only: after a restore the framework brings the earlier fragment back, and
        // another replace here would build a second one.
        if (savedInstanceState == null) {
            PayCenterFragment fragment = new PayCenterFragment();
            // Gson returns null for a null string, so a missing extra leaves the field null.
            fragment.payModel = new Gson().fromJson(getIntent().getStringExtra(EXTRA_PAY_MODEL), SoldaVioSdkPayModel.class);
            fragment.payInfo = new Gson().fromJson(getIntent().getStringExtra(EXTRA_PAY_INFO), ProductInfoResponse.class);
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commit();
        }
    }
}
