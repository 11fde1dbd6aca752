// Stand-in for Ice and Fire's IafConfig: the one setting that the mod reads.
package com.github.alexthe666.iceandfire;

public class IafConfig {
    public static boolean chickensLayRottenEggs = true;
}
