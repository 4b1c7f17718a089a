/*
 * Four-part version compared field by field in the order major, minor, patch, build. toStr prints
 * the same dotted form that VersionManager.strToVer parses.
 */
package com.ralratia.util;

class VersionDef {
    int build;
    int major;
    int minor;
    int patch;

    public boolean is_high_to(VersionDef ver) {
        if (this.major == ver.major) {
            if (this.minor != ver.minor) {
                return this.minor > ver.minor;
            }
            if (this.patch != ver.patch) {
                return this.patch > ver.patch;
            }
            return this.build > ver.build;
        }
        return this.major > ver.major;
    }

    public boolean is_equal_to(VersionDef ver) {
        return this.major == ver.major && this.minor == ver.minor && this.patch == ver.patch && this.build == ver.build;
    }

    public String toStr() {
        return String.format("%d.%d.%d.%d", this.major, this.minor, this.patch, this.build);
    }
}
