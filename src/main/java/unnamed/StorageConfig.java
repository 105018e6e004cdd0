package unnamed;

import java.io.File;

/**
 * Where the trim screen keeps its pictures: baseDir (set by the screen to the app's files folder),
 * the sub folder name and the folder path resolved from them ("" until first resolved).
 */
public class StorageConfig {
    public static File baseDir;
    public static String subDirName = "";
    /**
     * Empty means not resolved yet; check it before using it as a path.
     */
    public static String videoDir = "";
}
