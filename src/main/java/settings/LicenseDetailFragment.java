/*
 * Shows one license text file from the app's assets inside a WebView. Companion.newInstance stores
 * the license name and file name in the arguments bundle, and onAttach copies them into fields.
 * onCreateView then inflates a layout themed for dark or light mode, reads "licenses/" plus the
 * file name through readLicenseText, and loads the resulting HTML. That HTML sets its page colors
 * with the same dark-mode check, so the text matches the surrounding theme.
 */
package settings;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;

import com.dallaza.minusone.R;

import app.core.ColorResolver;
import app.core.Logger;
import app.core.ThemeManager;

import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class LicenseDetailFragment extends Fragment {
    private String licenseName;
    private String licenseFileName;
    public static final LicenseDetailFragment.Companion companion = new LicenseDetailFragment.Companion();

    /**
     * Builds an HTML page whose body colors come from the dark or light resource pair, formatted
     * as hex strings. Each asset line is HTML-escaped inside a pre block, so the license keeps its
     * line breaks and angle brackets show literally.
     */
    private final String readLicenseText(String fileName) {
        StringBuilder sb = new StringBuilder();
        String backgroundColor;
        String textColor;
        if (ThemeManager.instance.isDarkMode()) {
            backgroundColor = ColorResolver.instance.formatColorHex(requireContext(), R.color.settings_webview_background_dark);
            textColor = ColorResolver.instance.formatColorHex(requireContext(), R.color.settings_webview_text_dark);
        } else {
            backgroundColor = ColorResolver.instance.formatColorHex(requireContext(), R.color.settings_webview_background_light);
            textColor = ColorResolver.instance.formatColorHex(requireContext(), R.color.settings_webview_text_light);
        }
        sb.append("<body style='background-color:" + backgroundColor + "; color:" + textColor + "'>");
        sb.append("<pre>");
        BufferedReader bufferedReader = null;

        try {
            InputStream inputStream = requireActivity().getAssets().open(fileName);
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            // readLine strips line terminators, so a newline is appended after each line; an empty
            // file yields an empty pre block.
            for (String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine()) {
                sb.append(TextUtils.htmlEncode(line));
                sb.append("\n");
            }
        } catch (Throwable e) {
            Logger.instance.logError("LicenseDetailFragment", "Failed to read content from assets", e);
        } finally {
            // Closing the reader also closes the wrapped asset stream. The reader stays null when
            // open() threw, so nothing is closed in that case.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Logger.instance.logError("LicenseDetailFragment", "Failed to close bufferedReader", e);
                }
            }

        }

        sb.append("</pre></body>");
        String content = sb.toString();
        Intrinsics.checkNotNullExpressionValue(content, "toString(...)");
        return content;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Each argument is copied only when present, so a missing key leaves its field at its
        // prior value, which is null on a fresh instance.
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            String licenseFileName = arguments.getString("LICENSE_FILENAME");
            if (licenseFileName != null) {
                this.licenseFileName = licenseFileName;
            }
        }

        arguments = this.getArguments();
        if (arguments != null) {
            String licenseName = arguments.getString("LICENSE_NAME");
            if (licenseName != null) {
                this.licenseName = licenseName;
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflates through a theme wrapper chosen by dark mode, so the layout's themed attributes
        // match the colors that readLicenseText writes into the HTML.
        LayoutInflater themedInflater = inflater.cloneInContext(new ContextThemeWrapper(this.getContext(), ThemeManager.instance.isDarkMode() ? R.style.Theme_Settings_Dark : R.style.Theme_Settings));
        Intrinsics.checkNotNullExpressionValue(themedInflater, "cloneInContext(...)");
        View view = themedInflater.inflate(R.layout.fragment_license_detail, container, false);
        View findViewById = view.findViewById(R.id.license_webview);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        WebView webView = (WebView) findViewById;
        // The file name taken from the arguments is looked up under the licenses folder of the
        // assets.
        String content = this.readLicenseText("licenses/" + this.licenseFileName);
        webView.loadDataWithBaseURL(null, content, "text/html", "base64", null);
        return view;
    }

    public static final class Companion {
        /**
         * Stores the license's name and file name under the same keys that onAttach reads back.
         */
        public final LicenseDetailFragment newInstance(LicenseListFragment.License license) {
            Intrinsics.checkNotNullParameter(license, "license");
            LicenseDetailFragment licenseDetailFragment = new LicenseDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("LICENSE_NAME", license.getName());
            bundle.putString("LICENSE_FILENAME", license.getFileName());
            licenseDetailFragment.setArguments(bundle);
            return licenseDetailFragment;
        }

        private Companion() {
        }
    }
}
