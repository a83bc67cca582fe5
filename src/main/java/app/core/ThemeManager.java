/*
 * Stores the chosen light or dark mode under "theme_mode" as the enum constant's name. From that
 * it derives the dark-mode flag and picks which of an article's two logo URLs to show.
 */
package app.core;

import com.dallaza.minusone.models.ArticleModel;

/**
 * The theme mode chosen in settings, kept in Preferences.
 */
public final class ThemeManager {
    public static final ThemeManager instance = new ThemeManager();

    private ThemeManager() {
    }

    public enum ThemeMode {
        LIGHT(0),
        DARK(1);

        // Sent as the color_mode URL parameter
        private final int colorModeValue;

        ThemeMode(int colorModeValue) {
            this.colorModeValue = colorModeValue;
        }

        public final int getColorModeValue() {
            return this.colorModeValue;
        }
    }

    /**
     * Null until a mode is set.
     */
    public final ThemeMode themeMode() {
        String name = Preferences.instance.getString("theme_mode", null);
        // valueOf throws if the stored name matches no constant.
        return name == null ? null : ThemeMode.valueOf(name);
    }

    public final void setThemeMode(ThemeMode themeMode) {
        Preferences.instance.putString("theme_mode", themeMode.name());
    }

    public final boolean isDarkMode() {
        // An unset mode (null) counts as light.
        return themeMode() == ThemeMode.DARK;
    }

    public final String feedImageUrl(ArticleModel article) {
        // For example, DARK picks feedImageUrlDark and LIGHT or unset picks feedImageUrlLight.
        return isDarkMode() ? article.getFeedImageUrlDark() : article.getFeedImageUrlLight();
    }
}
