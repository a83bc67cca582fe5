/*
 * Settings screen with a dark-mode switch and four underlined link buttons, reporting each user
 * action to a host that must implement SettingsListener. onAttach binds the host as listener and
 * throws if the context does not implement it. onCreateView inflates with a themed inflater,
 * colors dividers, headers, link items and containers for the current ThemeMode, then wires the
 * switch and buttons. A click re-underlines all four links, notifies the listener, and then strips
 * the underline from the clicked one. onStart underlines all of them again.
 */
package settings;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dallaza.minusone.R;

import app.core.ThemeManager;
import app.core.ThemeManager.ThemeMode;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsFragment extends Fragment implements View.OnClickListener {
    /**
     * Host callback set in onAttach; it is null before attach, and onAttach throws rather than
     * leave it null.
     */
    private SettingsListener listener;
    public static final SettingsFragment.Companion companion = new SettingsFragment.Companion();

    /**
     * Does nothing when getView() is null, as happens before onCreateView returns. OR-ing the flag
     * makes repeat calls harmless.
     */
    private final void underlineButton(int id) {
        View view = this.getView();
        if (view != null) {
            View child = view.findViewById(id);
            Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
            TextView button = (Button) child;
            button.setPaintFlags(button.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

    }

    /**
     * Called while onCreateView is still running, when getView() is still null. So the underline
     * is set on the button directly instead of through underlineButton, which would do nothing
     * here.
     */
    private final void setupButton(Button button) {
        button.setOnClickListener(this);
        button.setPaintFlags(button.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    private final void setupDarkModeSwitch(SwitchCompat darkModeSwitch) {
        // The checked state is set before the listener is attached, so restoring the current mode
        // does not fire onDarkModeToggled.
        darkModeSwitch.setChecked(ThemeManager.instance.isDarkMode());
        darkModeSwitch.setOnCheckedChangeListener(
                (compoundButton, isChecked) -> onDarkModeToggled(this, compoundButton, isChecked)
        );
    }

    /**
     * Checked maps to DARK and unchecked to LIGHT. The mode is stored in ThemeManager before the
     * host is told, so the host reads the new mode. This method does not recolor this fragment's
     * own views.
     */
    private static final void onDarkModeToggled(SettingsFragment fragment, CompoundButton buttonView, boolean isChecked) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        ThemeMode themeMode = isChecked ? ThemeMode.DARK : ThemeMode.LIGHT;
        ThemeManager.instance.setThemeMode(themeMode);
        SettingsListener listener = fragment.listener;
        if (listener != null) {
            listener.onThemeChanged();
        }

    }

    /**
     * Clears only the underline flag.
     */
    private final void removeButtonUnderline(int id) {
        // Like underlineButton, this does nothing when the view is gone. onClick passes only the
        // id of a link button it has just matched.
        View view = this.getView();
        if (view != null) {
            View child = view.findViewById(id);
            Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
            TextView button = (Button) child;
            button.setPaintFlags(button.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    /**
     * Restores the underline on all four link buttons, so whichever one lost it on an earlier
     * click regains it.
     */
    private final void underlineLinkButtons() {
        this.underlineButton(R.id.settings_oss_button);
        this.underlineButton(R.id.settings_tos_button);
        this.underlineButton(R.id.settings_privacy_button);
        this.underlineButton(R.id.settings_do_not_sell_button);
    }

    /**
     * Looks views up in the freshly inflated view passed in, because getView() is still null at
     * this point. The casts assume the layout declares the headers and links as TextViews and the
     * two containers as ViewGroups; any other type throws ClassCastException.
     */
    private final void applyThemeColors(View view, ThemeMode themeMode) {
        View child = view.findViewById(R.id.settings_divider1);
        Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
        this.applyDividerColor(child, themeMode);
        child = view.findViewById(R.id.settings_divider2);
        Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
        this.applyDividerColor(child, themeMode);
        child = view.findViewById(R.id.settings_divider3);
        Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
        this.applyDividerColor(child, themeMode);
        child = view.findViewById(R.id.settings_general_header);
        Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
        this.applyHeaderColor((TextView)child, themeMode);
        child = view.findViewById(R.id.settings_app_info_header);
        Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
        this.applyHeaderColor((TextView)child, themeMode);
        child = view.findViewById(R.id.settings_oss_button);
        Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
        this.applyLineItemTextColor((TextView)child, themeMode);
        child = view.findViewById(R.id.settings_tos_button);
        Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
        this.applyLineItemTextColor((TextView)child, themeMode);
        child = view.findViewById(R.id.settings_privacy_button);
        Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
        this.applyLineItemTextColor((TextView)child, themeMode);
        child = view.findViewById(R.id.settings_do_not_sell_button);
        Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
        this.applyLineItemTextColor((TextView)child, themeMode);
        child = view.findViewById(R.id.settings_darkmode_container);
        Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
        this.applyBackgroundColor((ViewGroup)child, themeMode);
        child = view.findViewById(R.id.settings_info_list);
        Intrinsics.checkNotNullExpressionValue(child, "findViewById(...)");
        this.applyBackgroundColor((ViewGroup)child, themeMode);
    }

    private final void applyDividerColor(View view, ThemeMode themeMode) {
        // Each color helper picks the dark resource only for DARK, and every other ThemeMode gets
        // the light one. requireContext() needs the fragment attached, which holds during
        // onCreateView.
        int colorResId = themeMode == ThemeMode.DARK ? R.color.settings_info_divider_dark : R.color.settings_info_divider_light;
        view.setBackgroundColor(ContextCompat.getColor(this.requireContext(), colorResId));
    }

    private final void applyHeaderColor(TextView view, ThemeMode themeMode) {
        int colorResId = themeMode == ThemeMode.DARK ? R.color.settings_header_dark : R.color.settings_header_light;
        view.setTextColor(ContextCompat.getColor(this.requireContext(), colorResId));
    }

    private final void applyLineItemTextColor(TextView view, ThemeMode themeMode) {
        int colorResId = themeMode == ThemeMode.DARK ? R.color.settings_lineitem_color_dark : R.color.settings_lineitem_color_light;
        view.setTextColor(ContextCompat.getColor(this.requireContext(), colorResId));
    }

    private final void applyBackgroundColor(ViewGroup group, ThemeMode themeMode) {
        int colorResId = themeMode == ThemeMode.DARK ? R.color.settings_lineitem_background_dark : R.color.settings_lineitem_background_light;
        group.setBackgroundColor(ContextCompat.getColor(this.requireContext(), colorResId));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the fragment starts again, this restores the underline on the link whose
        // underline was removed when it was clicked.
        this.underlineLinkButtons();
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The instanceof check gives null for a host that does not implement SettingsListener, and
        // the throw below turns that into an attach failure.
        this.listener = context instanceof SettingsListener ? (SettingsListener)context : null;
        if (this.listener == null) {
            throw new ClassCastException(context + " must implement OnLicenseClickedListener");
        }
    }

    @Override
    public void onClick(View view) {
        // Boxing the id lets a null view become null, which then matches none of the four
        // branches.
        Integer viewId = view != null ? view.getId() : null;
        int id = R.id.settings_oss_button;
        // The order matters: underline all four, notify, then remove the clicked button's
        // underline, so only the clicked link ends up without one. For example, clicking terms
        // after the licenses link restores the licenses underline and clears the terms underline.
        if (viewId != null && viewId == id) {
            this.underlineLinkButtons();
            SettingsListener listener = this.listener;
            if (listener != null) {
                listener.onOpenSourceLicensesClicked();
            }

            // view is non-null here, because viewId was non-null only when view was.
            this.removeButtonUnderline(view.getId());
        } else {
            id = R.id.settings_tos_button;
            if (viewId != null && viewId == id) {
                this.underlineLinkButtons();
                SettingsListener listener = this.listener;
                if (listener != null) {
                    listener.onTermsClicked();
                }

                this.removeButtonUnderline(view.getId());
            } else {
                id = R.id.settings_privacy_button;
                if (viewId != null && viewId == id) {
                    this.underlineLinkButtons();
                    SettingsListener listener = this.listener;
                    if (listener != null) {
                        listener.onPrivacyClicked();
                    }

                    this.removeButtonUnderline(view.getId());
                } else {
                    id = R.id.settings_do_not_sell_button;
                    if (viewId != null && viewId == id) {
                        this.underlineLinkButtons();
                        SettingsListener listener = this.listener;
                        if (listener != null) {
                            listener.onDoNotSellClicked();
                        }

                        this.removeButtonUnderline(view.getId());
                    }
                }
            }
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        ThemeManager themeManager = ThemeManager.instance;
        // The inflater's theme follows isDarkMode(), while applyThemeColors below sets explicit
        // colors from themeMode(). Both are read from ThemeManager at creation time.
        LayoutInflater themedInflater = inflater.cloneInContext(new ContextThemeWrapper(this.getContext(), themeManager.isDarkMode() ? R.style.Theme_Settings_Dark : R.style.Theme_Settings));
        Intrinsics.checkNotNullExpressionValue(themedInflater, "cloneInContext(...)");
        View view = themedInflater.inflate(R.layout.fragment_settings, container, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
        // Must run on the returned view rather than getView(), which stays null until this method
        // returns.
        this.applyThemeColors(view, themeManager.themeMode());
        View findViewById = view.findViewById(R.id.settings_darkmode_switch);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        // setupDarkModeSwitch sets the switch from the stored mode first and only then listens, so
        // creating the view fires no theme change.
        this.setupDarkModeSwitch((SwitchCompat)findViewById);
        findViewById = view.findViewById(R.id.settings_oss_button);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.setupButton((Button)findViewById);
        findViewById = view.findViewById(R.id.settings_tos_button);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.setupButton((Button)findViewById);
        findViewById = view.findViewById(R.id.settings_privacy_button);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.setupButton((Button)findViewById);
        findViewById = view.findViewById(R.id.settings_do_not_sell_button);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.setupButton((Button)findViewById);
        return view;
    }

    public static final class Companion {
        /**
         * Creates the fragment with no arguments bundle; it reads all of its state from
         * ThemeManager and the host.
         */
        public final SettingsFragment newInstance() {
            return new SettingsFragment();
        }

        private Companion() {
        }
    }

    /**
     * Callbacks the host context must implement: onThemeChanged runs after the new mode is stored,
     * and the other four run when their link button is clicked.
     */
    public interface SettingsListener {
        void onDoNotSellClicked();

        void onPrivacyClicked();

        void onTermsClicked();

        void onThemeChanged();

        void onOpenSourceLicensesClicked();
    }
}
