// Replacement for Play Core's split-install request (Play Core is not served by the registry): the
// modules and languages one install asks for.
package com.google.android.play.core.splitinstall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class SplitInstallRequest {

    private final List<String> moduleNames;
    private final List<Locale> languages;

    private SplitInstallRequest(Builder builder) {
        moduleNames = Collections.unmodifiableList(new ArrayList<>(builder.moduleNames));
        languages = Collections.unmodifiableList(new ArrayList<>(builder.languages));
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<String> getModuleNames() {
        return moduleNames;
    }

    public List<Locale> getLanguages() {
        return languages;
    }

    @Override
    public String toString() {
        return "SplitInstallRequest{modulesNames=" + moduleNames + ", languages=" + languages + "}";
    }

    public static final class Builder {
        private final List<String> moduleNames = new ArrayList<>();
        private final List<Locale> languages = new ArrayList<>();

        private Builder() {
        }

        public Builder addModule(String moduleName) {
            moduleNames.add(moduleName);
            return this;
        }

        public Builder addLanguage(Locale language) {
            languages.add(language);
            return this;
        }

        public SplitInstallRequest build() {
            return new SplitInstallRequest(this);
        }
    }
}
