/*
 * Requires its host to implement the click listener and checks this in onAttach. onCreateView
 * inflates with the settings theme that matches the current dark-mode choice. It parses each
 * resource entry into a License and shows the list in a ListView. A row click passes the License
 * at that position to the host.
 */
package settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;

import com.dallaza.minusone.R;

import app.core.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the open-source libraries of R.array.oss_libraries ("name|licence file" entries); the host
 * shows the licence that is clicked.
 */
public final class LicenseListFragment extends Fragment {
    private OnLicenseClickedListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here reports a wrong host when the fragment attaches, not at the first click.
        if (!(context instanceof OnLicenseClickedListener)) {
            throw new ClassCastException(context + " must implement OnLicenseClickedListener");
        }
        this.listener = (OnLicenseClickedListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The given inflater carries the host's theme. Cloning it over a ContextThemeWrapper makes
        // the list follow the dark-mode choice itself.
        LayoutInflater themedInflater = inflater.cloneInContext(new ContextThemeWrapper(this.getContext(), ThemeManager.instance.isDarkMode() ? R.style.Theme_Settings_Dark : R.style.Theme_Settings));
        View view = themedInflater.inflate(R.layout.fragment_license_info, container, false);
        List<License> licenses = new ArrayList<>();
        for (String entry : getResources().getStringArray(R.array.oss_libraries)) {
            // split takes a regex, so the bar is escaped. An entry with no bar gives one part, and
            // parts[1] then throws. Text after a second bar is dropped, so "a|b|c" gives name a
            // and file b.
            String[] parts = entry.split("\\|");
            licenses.add(new License(parts[0], parts[1]));
        }
        ListView listView = view.findViewById(R.id.license_list_view);
        // ArrayAdapter fills R.id.license_item with each License's toString, which is its name.
        listView.setAdapter(new ArrayAdapter<>(themedInflater.getContext(), R.layout.license_item, R.id.license_item, licenses));
        listView.setOnItemClickListener((parent, item, position, id) -> listener.onLicenseClicked(licenses.get(position)));
        return view;
    }

    public static final class License {
        private final String name;
        private final String fileName;

        public License(String name, String fileName) {
            this.name = name;
            this.fileName = fileName;
        }

        public final String getName() {
            return this.name;
        }

        public final String getFileName() {
            return this.fileName;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }

    public interface OnLicenseClickedListener {
        void onLicenseClicked(License license);
    }
}
