/*
 * Retargets a multi-module Android project to a new application by rewriting Gradle scripts, JSON
 * and XML assets and Java sources in place, using the static values declared below. main runs
 * initPaths first, which fills localBasePath and filePathArray for every later step to read. It
 * then edits the root config.gradle and app/build.gradle, and copies template trees with cp into
 * new source sets of module_product and qkdBase before editing those copies. Each editor streams
 * its target line by line, swaps lines that match fixed text (sometimes gated by a small findFlag
 * state machine armed by an earlier marker line), writes a temp file beside the target and renames
 * it over the original. Each step catches and prints its own exceptions.
 */
package com.selvirel.product;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 通过修改 packageName 参数快速切换应用
 */
public class GenerateNewAppHelper {

    /**
     * Drives most edits. Its dot-split segments form filePathArray and the new package
     * directories. It is written verbatim as the config.gradle productId value, the shortcut
     * targetPackage, the ProductUtil case labels and the package lines of the copied Java files.
     * It is not final, but any change has to happen before initPaths, since filePathArray is
     * derived from it there.
     */
    public static String packageName = "com.jt.kunkun.video";

    // ProductId Field
    public static final String configFlavorKey = "KUN";

    /**
     * Returned by the case that updateProductUtil adds to getUmengAppKey.
     */
    public static final String umengFlavorKey = "KUN";
    /**
     * Returned by the case that updateProductUtil adds to getBuglyAppId.
     */
    public static final String buglyFlavorKey = "KUN";

    // 运营商
    public static final String cmccFlavorKey = "KUN";
    public static final String cuccFlavorKey = "KUN";

    public static final String weixinFlavorKey = "KUN";
    public static final String qqFlavorKey = "KUN";

    public static final String huaweiFlavorKey = "KUN";
    /**
     * Written as the appid of the "xiaomi" object in the copied supplierconfig.json.
     */
    public static final String xiaomiFlavorKey = "KUN";

    /**
     * Written as the appid of the "huawei" object in the copied supplierconfig.json.
     */
    public static final String huaweiSupplierKey = "KUN";

    public static final String shortcutFlavorKey = "KUN";
    public static final String sourceFlavorKey = "KUN";

    public static final String cmccAppIdKey = "KUN";
    /**
     * Written as the app_id under "wx_app_id" in default_cold_start.json and as the WX_APP_ID
     * value in AppKeyConstants.java.
     */
    public static final String wxAppIdKey = "KUN";
    /**
     * Written as the app_id under "qq_app_id" in default_cold_start.json and as the QQ_APP_ID
     * value in AppKeyConstants.java.
     */
    public static final String qqAppIdKey = "KUN";

    // AppKeyConstants Field
    public static final String wxAppSecretKey = "KUN";

    // Push Field
    public static final String jumpScheme = "jumpkunkun";
    /**
     * Returned on both sides of the isDebug ternary in the case that updateProductUtil adds to
     * getPushType.
     */
    public static final String pushTypeValue = "kunkunshipin";
    /**
     * Becomes the app_name string resource in the productFlavors branch added to app/build.gradle.
     */
    public static final String appName = "新的视频";
    /**
     * Becomes the default_name string resource in that same productFlavors branch.
     */
    public static final String defaultName = "新的";

    /**
     * Names the new source-set directory under module_product/src and qkdBase/src that the cp
     * commands fill and the editors open. The same name is written into the srcDirs lists of both
     * module build scripts, so the directory on disk and the Gradle entry always agree.
     */
    public static final String moduleName = "kunkun";

    /**
     * Used both for local file paths and inside the cp command strings built below.
     */
    public static final String fileSeparator = File.separator;

    /**
     * Parent of the working directory, filled by initPaths. Every file path here starts from it,
     * so the tool has to be run from a directory whose parent holds config.gradle, app,
     * module_product, qkdBase and newApp.
     */
    public static String localBasePath;

    /**
     * Package segments of packageName, filled by initPaths and joined with fileSeparator to form
     * the new package directories under the qkdBase source set.
     */
    public static String[] filePathArray;

    /**
     * Appended after every line the editors write. Inserted multi-line blocks use \n between their
     * own lines, so only the break after the block's last line follows the platform.
     */
    public static final String lineSeparator = System.getProperty("line.separator");

    /**
     * 初始化路径
     */
    public static void initPaths() {
        //设置本地路径
        localBasePath = new File("").getAbsolutePath();
        // Cuts off the last path element. Example: a working directory of /work/proj/tools gives
        // /work/proj. Run from the filesystem root /, lastIndexOf returns 0 and the base becomes
        // the empty string, so later paths start at the root.
        localBasePath = localBasePath.substring(0, localBasePath.lastIndexOf(fileSeparator));
        System.out.println("--mLocalBasePath--" + localBasePath);

        //按包名拆分出目录层级
        filePathArray = packageName.split("\\.");
        // The split above takes a regular expression, hence the escaped dot. com.jt.kunkun.video
        // yields com, jt, kunkun and video, and a name without dots yields one segment. This loop
        // only builds a debug print, the segments joined by spaces with a trailing space, such as
        // "com jt kunkun video ".
        StringBuilder sb = new StringBuilder();
        for (String filePath : filePathArray) {
            sb.append(filePath).append(" ");
        }
        System.out.println("--mFilePathArray--" + sb.toString());
    }

    /**
     * 根据包名修改配置文件
     * config.gradle
     */
    private static void updateConfigGradle() {
        // Adds an entry for configFlavorKey pointing at packageName to the productId map of the
        // root config.gradle. The temp file is created in the same directory, so the renames below
        // only move names within that directory.
        String filePath = localBasePath + File.separator;
        String configPath = filePath + "config.gradle";
        String tempFilePath = filePath + "temp";
        BufferedReader br = null;
        BufferedWriter bw = null;

        FileReader fileReader = null;
        FileWriter fileWriter = null;
        try {
            File codeFile = new File(configPath);
            File tempFile = new File(tempFilePath);
            // If config.gradle is missing, FileReader throws before the temp file is opened, the
            // catch prints the trace and nothing on disk changes.
            fileReader = new FileReader(codeFile);
            br = new BufferedReader(fileReader);
            fileWriter = new FileWriter(tempFile);
            bw = new BufferedWriter(fileWriter);
            String line = null;
            while ((line = br.readLine()) != null) {
                // Only the map's opening line is replaced. The new entry is placed first, and
                // existing entries on later lines are kept. Example: with KUN and
                // com.jt.kunkun.video, the line becomes the opening bracket followed by a line
                // holding KUN : 'com.jt.kunkun.video',. Any text after the bracket on the original
                // line is dropped, and every line containing the marker gets an entry. Nothing
                // checks for an existing entry, so each run adds another.
                if (line.contains("productId = [")) {
                    line = String.format("    productId = [\n            %s : '%s',", configFlavorKey, packageName);
                }
                bw.write(line);
                bw.write(lineSeparator);
                // Flushing after each line pushes everything written to the file before the
                // renames below, which run while the writer is still open; it is only closed in
                // finally.
                bw.flush();
            }
            // The original becomes config.gradle1 and the temp file takes the original name. The
            // backup is only marked for deletion when the JVM exits, so it stays on disk while the
            // later steps run.
            if (codeFile.exists()) {
                codeFile.renameTo(new File(filePath + "config.gradle" + "1"));
            }
            if (tempFile.exists()) {
                tempFile.renameTo(new File(filePath + "config.gradle"));
            }
            File oldFile = new File(filePath + "config.gradle" + "1");
            oldFile.deleteOnExit();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing each buffered wrapper also closes the stream it wraps. An IOException during
            // close is swallowed.
            try {
                if (br != null) {
                    br.close();
                }
                if (bw != null) {
                    bw.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * app build 文件修改
     * build.gradle
     */
    private static void updateAppBuildGradle() {
        // Edits app/build.gradle in one pass at two places: the manifestPlaceholders chain keyed
        // on rootProject.ext.app.productId, and the if chain inside productFlavors. findFlag
        // records which chain the next bare closing brace belongs to: 0 for none, 1 for the
        // placeholder chain, 2 for productFlavors.
        String filePath = localBasePath + File.separator + "app" + File.separator;
        String appGradlePath = filePath + "build.gradle";
        String tempFilePath = filePath + "temp";

        BufferedReader br = null;
        BufferedWriter bw = null;
        FileReader fileReader = null;
        FileWriter fileWriter = null;
        try {
            File appGradleFile = new File(appGradlePath);
            File tempFile = new File(tempFilePath);
            fileReader = new FileReader(appGradleFile);
            br = new BufferedReader(fileReader);
            fileWriter = new FileWriter(tempFile);
            bw = new BufferedWriter(fileWriter);
            String line;

            // Nothing checks for an existing branch for configFlavorKey, so each run inserts one
            // more pair of branches.
            int findFlag = 0;

            while ((line = br.readLine()) != null) {

                // The QQ marker arms state 1 only from state 0. A QQ branch met inside
                // productFlavors therefore leaves state 2 in place, and the brace there still gets
                // the resValue branch.
                if (line.contains("if (rootProject.ext.app.productId == rootProject.ext.productId.QQ) {")) {
                    if (findFlag == 0) {
                        findFlag = 1;
                    }
                } else if (line.contains("productFlavors {")) {
                    // Entering productFlavors sets state 2 whatever the current state is.
                    findFlag = 2;
                } else if (line.trim().equals("}")) {
                    if (findFlag == 1) {
                        // The original closing brace is replaced by a new else-if branch that ends
                        // with its own }, so the chain stays balanced. All eleven format arguments
                        // are configFlavorKey. The XIAOMI and MEIZU values get a leading
                        // underscore, such as _KUN, and the OPPO and VIVO values are written as
                        // empty strings.
                        line = String.format("        } else if (rootProject.ext.app.productId == rootProject.ext.productId.%s) {\n" +
                                        "            manifestPlaceholders = [\n" +
                                        "                    UMENG_APPKEY     : \"%s\",\n" +
                                        "                    UMENG_APP_SECRET : \"%s\",\n" +
                                        "                    XIAOMI_PUSH_KEY  : \"_%s\",\n" +
                                        "                    XIAOMI_PUSH_APPID: \"_%s\",\n" +
                                        "                    MEIZU_PUSH_KEY   : \"_%s\",\n" +
                                        "                    MEIZU_PUSH_APPID : \"_%s\",\n" +
                                        "                    OPPO_PUSH_KEY    : \"\",\n" +
                                        "                    OPPO_PUSH_SECRET : \"\",\n" +
                                        "                    VIVO_PUSH_KEY    : \"\",\n" +
                                        "                    VIVO_PUSH_APPID  : \"\",\n" +
                                        "                    HUAWEI_APPID     : \"%s\",\n" +
                                        "                    GETUI_APP_ID     : \"%s\",\n" +
                                        "                    GETUI_APP_KEY    : \"%s\",\n" +
                                        "                    GETUI_APP_SECRET : \"%s\"\n" +
                                        "            ]\n" +
                                        "        }"
                                , configFlavorKey
                                , configFlavorKey
                                , configFlavorKey
                                , configFlavorKey
                                , configFlavorKey
                                , configFlavorKey
                                , configFlavorKey
                                , configFlavorKey
                                , configFlavorKey
                                , configFlavorKey
                                , configFlavorKey);
                        // Resetting to 0 means only the first bare brace after the marker is
                        // replaced, and a later QQ marker can arm the state again.
                        findFlag = 0;
                    } else if (findFlag == 2) {
                        // Adds a branch for configFlavorKey that sets the app_name resource to
                        // appName and the default_name resource to defaultName. As above, it
                        // replaces the closing brace and ends with its own.
                        line = String.format("            } else if (rootProject.ext.app.productId == rootProject.ext.productId.%s) {\n" +
                                "                resValue \"string\", \"app_name\", \"%s\"\n" +
                                "                resValue \"string\", \"default_name\", \"%s\"\n" +
                                "            }", configFlavorKey, appName, defaultName);
                        // Back to state 0, so later bare braces in the file pass through
                        // unchanged.
                        findFlag = 0;
                    }
                }

                bw.write(line);
                bw.write(lineSeparator);
                bw.flush();
            }
            // Same swap as in updateConfigGradle, with build.gradle1 as the backup name inside the
            // app directory.
            if (appGradleFile.exists()) {
                appGradleFile.renameTo(new File(filePath + "build.gradle" + "1"));
            }
            if (tempFile.exists()) {
                tempFile.renameTo(new File(filePath + "build.gradle"));
            }
            File oldFile = new File(filePath + "build.gradle" + "1");
            oldFile.deleteOnExit();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (bw != null) {
                    bw.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * 拷贝文件
     */
    private static void copyModuleSources() {
        // Copies template trees into the moduleName source set of module_product and then runs the
        // edits that open those copies. It needs localBasePath from initPaths, and its copies must
        // finish before the edits start.
        try {
            // Builds four cp commands. The xixi sources (java/com/selvirel/sdk, assets, res) are
            // copied into the moduleName source set, and then newApp/res is copied over the
            // result.
            String frameModulePath = localBasePath + fileSeparator + "module_product" + fileSeparator + "src";

            // Destination of the Java template. This sdk directory is the same one
            // updateAppKeyConstants opens.
            final String moduleJava = frameModulePath + fileSeparator + moduleName + fileSeparator + "java"
                    + fileSeparator + "com" + fileSeparator + "selvirel" + fileSeparator + "sdk";
            StringBuilder frameModuleJavaBuilder = new StringBuilder();
            // The trailing /. on the source makes cp -r copy the directory's contents into the
            // destination instead of nesting a directory named sdk inside it, and -f overwrites
            // existing files. Example: cp -rf
            // <base>/module_product/src/xixi/java/com/selvirel/sdk/.
            // <base>/module_product/src/kunkun/java/com/selvirel/sdk/
            frameModuleJavaBuilder.append("cp -rf ")
                    .append(frameModulePath).append(fileSeparator)
                    .append("xixi").append(fileSeparator)
                    .append("java").append(fileSeparator)
                    .append("com").append(fileSeparator)
                    .append("selvirel").append(fileSeparator)
                    .append("sdk").append(fileSeparator).append(". ")
                    .append(moduleJava).append(fileSeparator);

            StringBuilder frameModuleAssetsBuilder = new StringBuilder();
            // updateColdStartJson and updateSupplierConfig read their JSON files from this
            // directory after the copy.
            final String moduleAssets = frameModulePath + fileSeparator + moduleName + fileSeparator + "assets";
            frameModuleAssetsBuilder.append("cp -rf ")
                    .append(frameModulePath).append(fileSeparator)
                    .append("xixi").append(fileSeparator)
                    .append("assets").append(fileSeparator).append(". ")
                    .append(moduleAssets).append(fileSeparator);

            StringBuilder frameModuleResBuilder = new StringBuilder();
            // updateShortcutsXml reads res/xml/app_shortcuts.xml under this directory. The file
            // can come from the xixi copy or from the newApp overlay, and the overlay wins when
            // both have it.
            final String moduleRes = frameModulePath + fileSeparator + moduleName + fileSeparator + "res";
            frameModuleResBuilder.append("cp -rf ")
                    .append(frameModulePath).append(fileSeparator)
                    .append("xixi").append(fileSeparator)
                    .append("res").append(fileSeparator).append(". ")
                    .append(moduleRes).append(fileSeparator);

            // newApp 下的资源覆盖到新模块的 res
            StringBuilder copyModuleStringBuilder = new StringBuilder();
            // newApp/res has to land after xixi/res so that its files win; waiting for each copy
            // below provides that order.
            copyModuleStringBuilder.append("cp -rf ")
                    .append(localBasePath).append(fileSeparator)
                    .append("newApp").append(fileSeparator)
                    .append("res").append(fileSeparator).append(". ")
                    .append(moduleRes).append(fileSeparator);

            File locModuleAssetsFile = new File(moduleAssets);
            File otherModuleAssetsFile = new File(moduleAssets);
            File locModuleJavaFile = new File(moduleJava);

            // Creates the assets and java destinations with any missing parents before cp runs. An
            // existing directory is left alone, so a rerun copies over the earlier result.
            locModuleAssetsFile.mkdirs();
            otherModuleAssetsFile.mkdirs();
            locModuleJavaFile.mkdirs();

            // Runtime.exec with a single string splits it on whitespace and runs cp without a
            // shell. A path containing a space breaks the command, and no globbing happens. Each
            // copy is waited for, so the overlay lands after the three copies and the edits below
            // open the copied files.
            Runtime.getRuntime().exec(frameModuleAssetsBuilder.toString()).waitFor();
            // The exit code that waitFor returns is not inspected, so a cp that fails still lets
            // the next command and the edits run.
            Runtime.getRuntime().exec(frameModuleJavaBuilder.toString()).waitFor();
            Runtime.getRuntime().exec(frameModuleResBuilder.toString()).waitFor();

            Runtime.getRuntime().exec(copyModuleStringBuilder.toString()).waitFor();

            // The edits run only after all four copies have returned. Each editor opens a file at
            // a fixed path inside the copied tree, and a file the copies did not produce makes
            // that editor print a trace and change nothing.
            updateColdStartJson();

            updateSupplierConfig();

            updateAppKeyConstants();

            updateShortcutsXml();

            updateModuleBuildGradle();

            // updateProductUtil edits ProductUtil.java under src/main rather than a copied file.
            updateProductUtil();

        } catch (Exception e) {
            // An exception while building the commands, starting a process or waiting stops the
            // remaining copies and edits of this method. main still goes on to copyQkdBaseSources.
            e.printStackTrace();

        }
    }

    /**
     * module product default_cold_start.json
     */
    private static void updateColdStartJson() {
        // Rewrites the app_id members of the wx_app_id and qq_app_id objects in the copied
        // default_cold_start.json. findFlag 1 or 2 records which of the two objects was opened
        // last, and the next line containing "app_id": is replaced.
        String filePath = localBasePath + fileSeparator + "module_product" + fileSeparator
                + "src" + fileSeparator + moduleName + fileSeparator + "assets" + fileSeparator;
        String configPath = filePath + "default_cold_start.json";
        String tempFilePath = filePath + "temp";
        BufferedReader br = null;
        BufferedWriter bw = null;

        FileReader fileReader = null;
        FileWriter fileWriter = null;
        try {
            File codeFile = new File(configPath);
            File tempFile = new File(tempFilePath);
            fileReader = new FileReader(codeFile);
            br = new BufferedReader(fileReader);
            fileWriter = new FileWriter(tempFile);
            bw = new BufferedWriter(fileWriter);
            String line = null;

            int findFlag = 0;

            while ((line = br.readLine()) != null) {
                // The marker lines contain app_id only after wx_ or qq_, never right after a
                // quote, so they never satisfy the "app_id": test below.
                if (line.contains("\"wx_app_id\": {")) {
                    findFlag = 1;
                } else if (line.contains("\"qq_app_id\": {")) {
                    findFlag = 2;
                } else if (line.contains("\"app_id\":")) {
                    if (findFlag == 1) {
                        // Example: a line "app_id": "old", becomes six spaces and "app_id":
                        // "KUN",. The comma is always written, so another member has to follow
                        // app_id in that object for the JSON to stay valid.
                        line = String.format("      \"app_id\": \"%s\",", wxAppIdKey);
                        findFlag = 0;
                    } else if (findFlag == 2) {
                        line = String.format("      \"app_id\": \"%s\",", qqAppIdKey);
                        findFlag = 0;
                    }
                }
                bw.write(line);
                bw.write(lineSeparator);
                bw.flush();
            }
            // Same swap pattern, with default_cold_start.json1 as the backup marked for deletion
            // at exit.
            if (codeFile.exists()) {
                codeFile.renameTo(new File(filePath + "default_cold_start.json" + "1"));
            }
            if (tempFile.exists()) {
                tempFile.renameTo(new File(filePath + "default_cold_start.json"));
            }
            File oldFile = new File(filePath + "default_cold_start.json" + "1");
            oldFile.deleteOnExit();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (bw != null) {
                    bw.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Same gated pattern as updateColdStartJson, applied to the copied supplierconfig.json. The
     * appid after a "xiaomi" object marker gets xiaomiFlavorKey, and the appid after a "huawei"
     * marker gets huaweiSupplierKey.
     */
    private static void updateSupplierConfig() {
        String filePath = localBasePath + fileSeparator + "module_product" + fileSeparator
                + "src" + fileSeparator + moduleName + fileSeparator + "assets" + fileSeparator;
        String configPath = filePath + "supplierconfig.json";
        String tempFilePath = filePath + "temp";
        BufferedReader br = null;
        BufferedWriter bw = null;

        FileReader fileReader = null;
        FileWriter fileWriter = null;
        try {
            File codeFile = new File(configPath);
            File tempFile = new File(tempFilePath);
            fileReader = new FileReader(codeFile);
            br = new BufferedReader(fileReader);
            fileWriter = new FileWriter(tempFile);
            bw = new BufferedWriter(fileWriter);
            String line = null;
            int findFlag = 0;
            while ((line = br.readLine()) != null) {
                if (line.contains("\"xiaomi\": {")) {
                    findFlag = 1;
                } else if (line.contains("\"huawei\": {")) {
                    findFlag = 2;
                } else if (line.contains("\"appid\":")) {
                    if (findFlag == 1) {
                        // Unlike the cold-start file, no trailing comma is written here, so appid
                        // has to be the last member of its object. Example: the line becomes six
                        // spaces and "appid": "KUN".
                        line = String.format("      \"appid\": \"%s\"", xiaomiFlavorKey);
                        findFlag = 0;
                    } else if (findFlag == 2) {
                        line = String.format("      \"appid\": \"%s\"", huaweiSupplierKey);
                        findFlag = 0;
                    }
                }
                bw.write(line);
                bw.write(lineSeparator);
                bw.flush();
            }
            // Same swap pattern, with supplierconfig.json1 as the backup.
            if (codeFile.exists()) {
                codeFile.renameTo(new File(filePath + "supplierconfig.json" + "1"));
            }
            if (tempFile.exists()) {
                tempFile.renameTo(new File(filePath + "supplierconfig.json"));
            }
            File oldFile = new File(filePath + "supplierconfig.json" + "1");
            oldFile.deleteOnExit();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (bw != null) {
                    bw.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * 修改 AppKeyConstants
     */
    private static void updateAppKeyConstants() {
        // Rewrites the three key declarations in the copied AppKeyConstants.java. Unlike the JSON
        // editors it keeps no state, so each line is tested on its own.
        String filePath = localBasePath + fileSeparator + "module_product" + fileSeparator
                + "src" + fileSeparator + moduleName + fileSeparator + "java" + fileSeparator
                + "com" + fileSeparator + "selvirel" + fileSeparator + "sdk" + fileSeparator;
        String configPath = filePath + "AppKeyConstants.java";
        String tempFilePath = filePath + "temp";
        BufferedReader br = null;
        BufferedWriter bw = null;

        FileReader fileReader = null;
        FileWriter fileWriter = null;
        try {
            File codeFile = new File(configPath);
            File tempFile = new File(tempFilePath);
            fileReader = new FileReader(codeFile);
            br = new BufferedReader(fileReader);
            fileWriter = new FileWriter(tempFile);
            bw = new BufferedWriter(fileWriter);
            String line = null;
            while ((line = br.readLine()) != null) {
                // contains is a plain substring test, so any line naming WX_APP_ID, including a
                // use or a comment, is replaced by the full declaration. The tests are ordered, so
                // a line naming two of the constants gets only the first match. WX_APP_SECRET does
                // not contain WX_APP_ID, so those two stay apart.
                if (line.contains("WX_APP_ID")) {
                    line = String.format("    public static final String WX_APP_ID = \"%s\";", wxAppIdKey);
                } else if (line.contains("QQ_APP_ID")) {
                    line = String.format("    public static final String QQ_APP_ID = \"%s\";", qqAppIdKey);
                } else if (line.contains("WX_APP_SECRET")) {
                    // wxAppSecretKey is written as the declared secret value.
                    line = String.format("    public static final String WX_APP_SECRET = \"%s\";", wxAppSecretKey);
                }
                bw.write(line);
                bw.write(lineSeparator);
                bw.flush();
            }
            // Same swap pattern, with AppKeyConstants.java1 as the backup.
            if (codeFile.exists()) {
                codeFile.renameTo(new File(filePath + "AppKeyConstants.java" + "1"));
            }
            if (tempFile.exists()) {
                tempFile.renameTo(new File(filePath + "AppKeyConstants.java"));
            }
            File oldFile = new File(filePath + "AppKeyConstants.java" + "1");
            oldFile.deleteOnExit();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (bw != null) {
                    bw.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * 修改 AppShortcutsXml
     */
    private static void updateShortcutsXml() {
        // Points every shortcut entry in the copied res/xml/app_shortcuts.xml at packageName.
        String filePath = localBasePath + fileSeparator + "module_product" + fileSeparator
                + "src" + fileSeparator + moduleName + fileSeparator + "res" + fileSeparator + "xml" + fileSeparator;
        String configPath = filePath + "app_shortcuts.xml";
        String tempFilePath = filePath + "temp";
        BufferedReader br = null;
        BufferedWriter bw = null;

        FileReader fileReader = null;
        FileWriter fileWriter = null;
        try {
            File codeFile = new File(configPath);
            File tempFile = new File(tempFilePath);
            fileReader = new FileReader(codeFile);
            br = new BufferedReader(fileReader);
            fileWriter = new FileWriter(tempFile);
            bw = new BufferedWriter(fileWriter);
            String line = null;
            while ((line = br.readLine()) != null) {
                // Each matched line is replaced whole by a self-closing attribute line.
                // targetPackage therefore has to be the last attribute, on a line of its own, with
                // its element ending there in />, and any other attribute on that line is dropped.
                if (line.contains("android:targetPackage")) {
                    line = String.format("            android:targetPackage=\"%s\" />", packageName);
                }
                bw.write(line);
                bw.write(lineSeparator);
                bw.flush();
            }
            // Same swap pattern, with app_shortcuts.xml1 as the backup.
            if (codeFile.exists()) {
                codeFile.renameTo(new File(filePath + "app_shortcuts.xml" + "1"));
            }
            if (tempFile.exists()) {
                tempFile.renameTo(new File(filePath + "app_shortcuts.xml"));
            }
            File oldFile = new File(filePath + "app_shortcuts.xml" + "1");
            oldFile.deleteOnExit();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (bw != null) {
                    bw.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
            }
        }
    }

    // module_product build.gradle
    private static void updateModuleBuildGradle() {
        // Adds a branch for configFlavorKey to module_product/build.gradle that points java,
        // assets and res at the moduleName directories filled by copyModuleSources.
        String filePath = localBasePath + File.separator + "module_product" + File.separator;
        String moduleGradlePath = filePath + "build.gradle";
        String tempFilePath = filePath + "temp";

        BufferedReader br = null;
        BufferedWriter bw = null;
        FileReader fileReader = null;
        FileWriter fileWriter = null;
        try {
            File moduleGradleFile = new File(moduleGradlePath);
            File tempFile = new File(tempFilePath);
            fileReader = new FileReader(moduleGradleFile);
            br = new BufferedReader(fileReader);
            fileWriter = new FileWriter(tempFile);
            bw = new BufferedWriter(fileWriter);
            String line;

            int findFlag = 0;

            while ((line = br.readLine()) != null) {
                // Unlike the app script, every QQ marker line arms state 1 whatever the state is.
                // Each chain carrying that marker therefore gets a branch at its first bare
                // closing brace.
                if (line.contains("if (rootProject.ext.app.productId == rootProject.ext.productId.QQ) {")) {
                    findFlag = 1;
                } else if (line.trim().equals("}")) {
                    if (findFlag == 1) {
                        // Example with KUN and kunkun: the brace becomes } else if (...
                        // productId.KUN) {, then java.srcDirs ['src/main/java',
                        // 'src/kunkun/java'], assets.srcDirs ['src/kunkun/assets'] and res.srcDirs
                        // ['src/main/res', 'src/kunkun/res'], then }. The Gradle paths use /
                        // regardless of fileSeparator.
                        line = String.format("            } else if (rootProject.ext.app.productId == rootProject.ext.productId.%s) {\n" +
                                        "                java.srcDirs = ['src/main/java', 'src/%s/java']\n" +
                                        "                assets.srcDirs = ['src/%s/assets']\n" +
                                        "                res.srcDirs = ['src/main/res', 'src/%s/res']\n" +
                                        "            }"
                                , configFlavorKey, moduleName, moduleName, moduleName);
                        findFlag = 0;
                    }
                }

                bw.write(line);
                bw.write(lineSeparator);
                bw.flush();
            }
            // Same swap pattern, with build.gradle1 as the backup inside module_product.
            if (moduleGradleFile.exists()) {
                moduleGradleFile.renameTo(new File(filePath + "build.gradle" + "1"));
            }
            if (tempFile.exists()) {
                tempFile.renameTo(new File(filePath + "build.gradle"));
            }
            File oldFile = new File(filePath + "build.gradle" + "1");
            oldFile.deleteOnExit();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (bw != null) {
                    bw.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
            }
        }
    }

    // ProductUtil Field
    private static void updateProductUtil() {
        // Inserts a case for packageName into seven switch statements of ProductUtil.java under
        // module_product/src/main. A method signature line sets findFlag to that method's number,
        // 1 to 7. The next line whose trimmed text is exactly default: is then replaced by the new
        // case followed by default:, so the case lands just above the existing default.
        String filePath = localBasePath + File.separator + "module_product" + File.separator
                + "src" + fileSeparator + "main" + fileSeparator + "java" + fileSeparator
                + "com" + fileSeparator + "selvirel" + fileSeparator + "product" + fileSeparator;
        String configPath = filePath + "ProductUtil.java";
        String tempFilePath = filePath + "temp";
        BufferedReader br = null;
        BufferedWriter bw = null;
        FileReader fileReader = null;
        FileWriter fileWriter = null;
        try {
            File codeFile = new File(configPath);
            File tempFile = new File(tempFilePath);
            fileReader = new FileReader(codeFile);
            br = new BufferedReader(fileReader);
            fileWriter = new FileWriter(tempFile);
            bw = new BufferedWriter(fileWriter);
            String line = null;

            int findFlag = 0;

            while ((line = br.readLine()) != null) {
                // Each signature is matched as an exact substring that includes the opening brace
                // on the same line. A signature written any other way leaves its flag unset and
                // its switch unchanged.
                if (line.contains("public static String getPushType(boolean isDebug) {")) {
                    findFlag = 1;
                } else if (line.contains("public static String getUmengAppKey() {")) {
                    findFlag = 2;
                } else if (line.contains("public static String getBuglyAppId() {")) {
                    findFlag = 3;
                } else if (line.contains("public static String getCmccAppId() {")) {
                    findFlag = 4;
                } else if (line.contains("public static String getCmccAppKey() {")) {
                    findFlag = 5;
                } else if (line.contains("public static String getCuccAppId() {")) {
                    findFlag = 6;
                } else if (line.contains("public static String getCuccAppKey() {")) {
                    findFlag = 7;
                } else if (line.trim().equals("default:")) {
                    if (findFlag == 1) {
                        // Example for getPushType: case "com.jt.kunkun.video": return isDebug ?
                        // "kunkunshipin" : "kunkunshipin"; then default:. The label is a string
                        // literal, so the switch must be on a String. Each run adds one more case
                        // with this label, and Java rejects a switch holding the same label twice,
                        // so this edit has to run once per package name.
                        line = String.format("            case \"%s\":\n" +
                                        "                return isDebug ? \"%s\" : \"%s\";\n" +
                                        "            default:"
                                , packageName, pushTypeValue, pushTypeValue);
                        findFlag = 0;
                    } else if (findFlag == 2) {
                        line = String.format("            case \"%s\":\n" +
                                        "                return \"%s\";\n" +
                                        "            default:"
                                , packageName, umengFlavorKey);
                        findFlag = 0;
                    } else if (findFlag == 3) {
                        line = String.format("            case \"%s\":\n" +
                                        "                return \"%s\";\n" +
                                        "            default:"
                                , packageName, buglyFlavorKey);
                        findFlag = 0;
                    } else if (findFlag == 4) {
                        // The four cmcc and cucc cases return the fixed literals written here, not
                        // any field of this class.
                        line = String.format("            case \"%s\":\n" +
                                        "                return \"YOUR_CMCC_APP_ID\";\n" +
                                        "            default:"
                                , packageName);
                        findFlag = 0;
                    } else if (findFlag == 5) {
                        line = String.format("            case \"%s\":\n" +
                                        "                return \"YOUR_CMCC_APP_KEY\";\n" +
                                        "            default:"
                                , packageName);
                        findFlag = 0;
                    } else if (findFlag == 6) {
                        line = String.format("            case \"%s\":\n" +
                                        "                return \"YOUR_CUCC_APP_ID\";\n" +
                                        "            default:"
                                , packageName);
                        findFlag = 0;
                    } else if (findFlag == 7) {
                        line = String.format("            case \"%s\":\n" +
                                        "                return \"YOUR_CUCC_APP_KEY\";\n" +
                                        "            default:"
                                , packageName);
                        findFlag = 0;
                    }
                }
                bw.write(line);
                bw.write(lineSeparator);
                bw.flush();
            }
            // Same swap pattern, with ProductUtil.java1 as the backup.
            if (codeFile.exists()) {
                codeFile.renameTo(new File(filePath + "ProductUtil.java" + "1"));
            }
            if (tempFile.exists()) {
                tempFile.renameTo(new File(filePath + "ProductUtil.java"));
            }
            File oldFile = new File(filePath + "ProductUtil.java" + "1");
            oldFile.deleteOnExit();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (bw != null) {
                    bw.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * 拷贝文件
     */
    private static void copyQkdBaseSources() {
        // Copies three template trees into the moduleName source set of qkdBase, then edits the
        // three copied activities and qkdBase/build.gradle. It reads filePathArray, so initPaths
        // has to run first.
        try {
            final String moduleFrame = localBasePath + fileSeparator + "qkdBase" + fileSeparator;

            String frameModulePath = moduleFrame + "src";

            final String moduleJava = frameModulePath + fileSeparator + moduleName + fileSeparator + "java" + fileSeparator;
            // The qttlive sources keep their com/selvirel/video path, while receiver and wxapi
            // move below the new package path.
            final String moduleJavaQttlive = moduleJava + "com" + fileSeparator + "selvirel" + fileSeparator
                    + "video" + fileSeparator + "qkdbase" + fileSeparator + "qttlive";
            StringBuilder frameModuleJavaBuilder = new StringBuilder();
            frameModuleJavaBuilder.append("cp -rf ")
                    .append(frameModulePath).append(fileSeparator)
                    .append("xixi").append(fileSeparator)
                    .append("java").append(fileSeparator)
                    .append("com").append(fileSeparator)
                    .append("selvirel").append(fileSeparator)
                    .append("video").append(fileSeparator)
                    .append("qkdbase").append(fileSeparator)
                    .append("qttlive").append(fileSeparator).append(". ")
                    .append(moduleJavaQttlive).append(fileSeparator);

            // 新包名对应的目录层级
            StringBuilder packagePathBuilder = new StringBuilder();
            // Example: com.jt.kunkun.video gives com/jt/kunkun/video/, so receiver lands in
            // <base>/qkdBase/src/kunkun/java/com/jt/kunkun/video/qkdbase/receiver.
            for (String pathStr : filePathArray) {
                packagePathBuilder.append(pathStr).append(fileSeparator);
            }
            final String packagePath = packagePathBuilder.toString();
            // This has to be the same directory that updateHuaWeiPushActivity rebuilds, because
            // that editor opens HuaWeiPushActivity.java here.
            final String moduleJavaReceiver = moduleJava + packagePath + "qkdbase" + fileSeparator + "receiver";
            StringBuilder frameModuleJavaReceiverBuilder = new StringBuilder();
            frameModuleJavaReceiverBuilder.append("cp -rf ")
                    .append(frameModulePath).append(fileSeparator)
                    .append("xixi").append(fileSeparator)
                    .append("java").append(fileSeparator)
                    .append("com").append(fileSeparator)
                    .append("xixi").append(fileSeparator)
                    .append("video").append(fileSeparator)
                    .append("qkdbase").append(fileSeparator)
                    .append("receiver").append(fileSeparator).append(". ")
                    .append(moduleJavaReceiver).append(fileSeparator);

            // updateWXEntryActivity and updateWXPayEntryActivity both open their files in this
            // directory.
            final String moduleJavaWxapi = moduleJava + packagePath + "wxapi";
            StringBuilder frameModuleJavaWxapiBuilder = new StringBuilder();
            frameModuleJavaWxapiBuilder.append("cp -rf ")
                    .append(frameModulePath).append(fileSeparator)
                    .append("xixi").append(fileSeparator)
                    .append("java").append(fileSeparator)
                    .append("com").append(fileSeparator)
                    .append("xixi").append(fileSeparator)
                    .append("video").append(fileSeparator)
                    .append("wxapi").append(fileSeparator).append(". ")
                    .append(moduleJavaWxapi).append(fileSeparator);

            File commonLocModuleJava = new File(moduleJavaQttlive);
            File commonModuleJavaReceiver = new File(moduleJavaReceiver);
            File commonModuleJavaWxapi = new File(moduleJavaWxapi);

            // The destinations are created first, so each cp writes into an existing package
            // directory.
            commonLocModuleJava.mkdirs();
            commonModuleJavaReceiver.mkdirs();
            commonModuleJavaWxapi.mkdirs();

            // Same exec rules as in copyModuleSources: the copies finish before the three edits
            // below read them.
            Runtime.getRuntime().exec(frameModuleJavaBuilder.toString()).waitFor();
            Runtime.getRuntime().exec(frameModuleJavaReceiverBuilder.toString()).waitFor();
            Runtime.getRuntime().exec(frameModuleJavaWxapiBuilder.toString()).waitFor();

            // The three activity edits rewrite package declarations to match the package
            // directories the files were copied into.
            updateHuaWeiPushActivity();

            updateWXEntryActivity();

            updateWXPayEntryActivity();

            updateQkdBaseBuildGradle();

        } catch (Exception e) {
            // An exception here skips the remaining copies and edits of this method. Since this is
            // main's last step, nothing else runs after it.
            e.printStackTrace();
        }
    }

    private static void updateHuaWeiPushActivity() {
        // Rebuilds the receiver path from filePathArray in the same way copyQkdBaseSources did,
        // then rewrites the package line of the copied HuaWeiPushActivity.java.
        String moduleFrame = localBasePath + fileSeparator + "qkdBase" + fileSeparator;
        String filePath = moduleFrame + "src";
        String moduleFilePath = filePath + fileSeparator + moduleName + fileSeparator + "java" + fileSeparator;
        StringBuilder filePathBuilder = new StringBuilder();
        filePathBuilder.append(moduleFilePath);
        for (String pathStr : filePathArray) {
            filePathBuilder.append(pathStr).append(fileSeparator);
        }
        filePathBuilder.append("qkdbase").append(fileSeparator).append("receiver");
        final String huaweiPath = filePathBuilder.toString() + fileSeparator;
        String configPath = huaweiPath + "HuaWeiPushActivity.java";
        String tempFilePath = huaweiPath + "temp";
        BufferedReader br = null;
        BufferedWriter bw = null;
        FileReader fileReader = null;
        FileWriter fileWriter = null;
        try {
            File codeFile = new File(configPath);
            File tempFile = new File(tempFilePath);
            fileReader = new FileReader(codeFile);
            br = new BufferedReader(fileReader);
            fileWriter = new FileWriter(tempFile);
            bw = new BufferedWriter(fileWriter);
            String line = null;
            while ((line = br.readLine()) != null) {
                // Any line containing the template package prefix is replaced, including a longer
                // package such as com.xixi.video.qkdbase.receiver. Example: the line becomes
                // package com.jt.kunkun.video.qkdbase.receiver;. An import from that package has
                // no package keyword and is kept.
                if (line.contains("package com.xixi.video")) {
                    line = String.format("package %s.qkdbase.receiver;", packageName);
                }
                bw.write(line);
                bw.write(lineSeparator);
                bw.flush();
            }
            // Same swap pattern, with HuaWeiPushActivity.java1 as the backup.
            if (codeFile.exists()) {
                codeFile.renameTo(new File(huaweiPath + "HuaWeiPushActivity.java" + "1"));
            }
            if (tempFile.exists()) {
                tempFile.renameTo(new File(huaweiPath + "HuaWeiPushActivity.java"));
            }
            File oldFile = new File(huaweiPath + "HuaWeiPushActivity.java" + "1");
            oldFile.deleteOnExit();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (bw != null) {
                    bw.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
            }
        }
    }

    private static void updateWXEntryActivity() {
        // Same package rewrite for WXEntryActivity.java in the wxapi directory. The new package is
        // packageName plus .wxapi, such as com.jt.kunkun.video.wxapi, which matches the directory
        // copyQkdBaseSources created.
        String moduleFrame = localBasePath + fileSeparator + "qkdBase" + fileSeparator;
        String filePath = moduleFrame + "src";
        String moduleFilePath = filePath + fileSeparator + moduleName + fileSeparator + "java" + fileSeparator;
        StringBuilder filePathBuilder = new StringBuilder();
        filePathBuilder.append(moduleFilePath);
        for (String pathStr : filePathArray) {
            filePathBuilder.append(pathStr).append(fileSeparator);
        }
        filePathBuilder.append("wxapi");
        final String wxEntryPath = filePathBuilder.toString() + fileSeparator;
        String configPath = wxEntryPath + "WXEntryActivity.java";
        String tempFilePath = wxEntryPath + "temp";
        BufferedReader br = null;
        BufferedWriter bw = null;
        FileReader fileReader = null;
        FileWriter fileWriter = null;
        try {
            File codeFile = new File(configPath);
            File tempFile = new File(tempFilePath);
            fileReader = new FileReader(codeFile);
            br = new BufferedReader(fileReader);
            fileWriter = new FileWriter(tempFile);
            bw = new BufferedWriter(fileWriter);
            String line = null;
            while ((line = br.readLine()) != null) {
                // The replacement drops anything after the prefix, so a template package like
                // com.xixi.video.wxapi also ends up as packageName.wxapi.
                if (line.contains("package com.xixi.video")) {
                    line = String.format("package %s.wxapi;", packageName);
                }
                bw.write(line);
                bw.write(lineSeparator);
                bw.flush();
            }
            if (codeFile.exists()) {
                codeFile.renameTo(new File(wxEntryPath + "WXEntryActivity.java" + "1"));
            }
            if (tempFile.exists()) {
                tempFile.renameTo(new File(wxEntryPath + "WXEntryActivity.java"));
            }
            File oldFile = new File(wxEntryPath + "WXEntryActivity.java" + "1");
            oldFile.deleteOnExit();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (bw != null) {
                    bw.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
            }
        }
    }

    private static void updateWXPayEntryActivity() {
        // Identical to updateWXEntryActivity apart from the file name. Both editors use the same
        // wxapi directory and the same temp name, so they have to run one after another, as
        // copyQkdBaseSources calls them.
        String moduleFrame = localBasePath + fileSeparator + "qkdBase" + fileSeparator;
        String filePath = moduleFrame + "src";
        String moduleFilePath = filePath + fileSeparator + moduleName + fileSeparator + "java" + fileSeparator;
        StringBuilder filePathBuilder = new StringBuilder();
        filePathBuilder.append(moduleFilePath);
        for (String pathStr : filePathArray) {
            filePathBuilder.append(pathStr).append(fileSeparator);
        }
        filePathBuilder.append("wxapi");
        final String wxPayEntryPath = filePathBuilder.toString() + fileSeparator;
        String configPath = wxPayEntryPath + "WXPayEntryActivity.java";
        String tempFilePath = wxPayEntryPath + "temp";
        BufferedReader br = null;
        BufferedWriter bw = null;
        FileReader fileReader = null;
        FileWriter fileWriter = null;
        try {
            File codeFile = new File(configPath);
            File tempFile = new File(tempFilePath);
            fileReader = new FileReader(codeFile);
            br = new BufferedReader(fileReader);
            fileWriter = new FileWriter(tempFile);
            bw = new BufferedWriter(fileWriter);
            String line = null;
            while ((line = br.readLine()) != null) {
                if (line.contains("package com.xixi.video")) {
                    line = String.format("package %s.wxapi;", packageName);
                }
                bw.write(line);
                bw.write(lineSeparator);
                bw.flush();
            }
            // Same swap pattern, with WXPayEntryActivity.java1 as the backup.
            if (codeFile.exists()) {
                codeFile.renameTo(new File(wxPayEntryPath + "WXPayEntryActivity.java" + "1"));
            }
            if (tempFile.exists()) {
                tempFile.renameTo(new File(wxPayEntryPath + "WXPayEntryActivity.java"));
            }
            File oldFile = new File(wxPayEntryPath + "WXPayEntryActivity.java" + "1");
            oldFile.deleteOnExit();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (bw != null) {
                    bw.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * 修改 Build
     */
    private static void updateQkdBaseBuildGradle() {
        // Same two-state pass as updateAppBuildGradle for qkdBase/build.gradle. The QQ marker arms
        // the manifestPlaceholders chain, and sourceSets arms the source directory chain.
        String filePath = localBasePath + File.separator + "qkdBase" + File.separator;
        String qkdBaseGradlePath = filePath + "build.gradle";
        String tempFilePath = filePath + "temp";

        BufferedReader br = null;
        BufferedWriter bw = null;

        FileReader fileReader = null;
        FileWriter fileWriter = null;

        try {
            File qkdBaseGradleFile = new File(qkdBaseGradlePath);
            File tempFile = new File(tempFilePath);
            fileReader = new FileReader(qkdBaseGradleFile);
            br = new BufferedReader(fileReader);
            fileWriter = new FileWriter(tempFile);
            bw = new BufferedWriter(fileWriter);
            String line;

            int findFlag = 0;

            while ((line = br.readLine()) != null) {
                // As in the app script, the marker arms state 1 only from state 0, so a QQ branch
                // inside sourceSets keeps state 2.
                if (line.contains("if (rootProject.ext.app.productId == rootProject.ext.productId.QQ) {")) {
                    if (findFlag == 0) {
                        findFlag = 1;
                    }
                } else if (line.contains("sourceSets {")) {
                    findFlag = 2;
                } else if (line.trim().equals("}")) {
                    if (findFlag == 1) {
                        // Example with KUN and jumpkunkun: a branch setting AMAP_API_KEY to "KUN",
                        // JUMP_SCHEME_KEY to "jumpkunkun" and TENCENT_AUTH_KEY to "tencentKUN",
                        // built by plain concatenation of the prefix and configFlavorKey.
                        line = String.format("        } else if (rootProject.ext.app.productId == rootProject.ext.productId.%s) {\n" +
                                        "            manifestPlaceholders = [AMAP_API_KEY: \"%s\", JUMP_SCHEME_KEY: \"%s\", TENCENT_AUTH_KEY: \"tencent%s\"]\n" +
                                        "        }"
                                , configFlavorKey, configFlavorKey, jumpScheme, configFlavorKey);
                        findFlag = 0;
                    } else if (findFlag == 2) {
                        // Only java.srcDirs is set here, adding src/kunkun/java, the directory
                        // copyQkdBaseSources filled; assets and res are not listed.
                        line = String.format("            } else if (rootProject.ext.app.productId == rootProject.ext.productId.%s) {\n" +
                                "                java.srcDirs = ['src/main/java', 'src/%s/java']\n" +
                                "            }", configFlavorKey, moduleName);
                        findFlag = 0;
                    }
                }

                bw.write(line);
                bw.write(lineSeparator);
                bw.flush();
            }
            // Same swap pattern, with build.gradle1 as the backup inside qkdBase.
            if (qkdBaseGradleFile.exists()) {
                qkdBaseGradleFile.renameTo(new File(filePath + "build.gradle" + "1"));
            }
            if (tempFile.exists()) {
                tempFile.renameTo(new File(filePath + "build.gradle"));
            }
            File oldFile = new File(filePath + "build.gradle" + "1");
            oldFile.deleteOnExit();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (bw != null) {
                    bw.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * The order matters. initPaths fills the shared static paths that every step reads. The two
     * root edits need only those paths. Each copy method copies before it edits its copies. Each
     * step catches its own exceptions, so a failed step prints a trace and the next step still
     * runs on whatever the earlier ones left on disk.
     */
    public static void main(String[] args) {
        initPaths();
        updateConfigGradle();
        updateAppBuildGradle();
        // Runs after the root edits but does not read their results, because it works only on
        // module_product files.
        copyModuleSources();
        copyQkdBaseSources();
    }
}
