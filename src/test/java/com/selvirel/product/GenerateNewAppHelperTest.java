/*
 * Builds a small product tree in a temporary folder. Its gradle files, ProductUtil, key constants,
 * assets, shortcuts and per-product source folders are set up for one existing product. The test
 * then runs the tool in its own JVM and checks that every file was rewritten or copied for the new
 * product. The copied package folders must be moved to the new package path, with their package
 * line rewritten.
 */
package com.selvirel.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The tool is run as its users run it, with java from a direct subfolder of a product tree.
 */
public class GenerateNewAppHelperTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set inside the test, because the TemporaryFolder rule only creates its folder once the test
     * is running.
     */
    private Path root;

    /**
     * Joins the lines with "\n" and adds a final newline. write("a", "x", "y") stores "x\ny\n",
     * which is why the exact package assertions end in "\n".
     */
    private void write(String path, String... lines) throws Exception {
        Path file = root.resolve(path);
        Files.createDirectories(file.getParent());
        Files.write(file, String.join("\n", lines).concat("\n").getBytes(StandardCharsets.UTF_8));
    }

    private String read(String path) throws Exception {
        return new String(Files.readAllBytes(root.resolve(path)), StandardCharsets.UTF_8);
    }

    @Test
    public void rewritesAndCopiesTheProductTree() throws Exception {
        root = tmp.getRoot().toPath();
        // The existing product's condition line appears in every gradle file, so the tool has a
        // branch to follow. The app build check expects an else-if for the new product right after
        // it.
        String qq = "if (rootProject.ext.app.productId == rootProject.ext.productId.QQ) {";
        write("config.gradle", "ext {", "    productId = [", "            QQ : 'com.selvirel.qq',", "    ]", "}");
        write("app/build.gradle", "android {", "    defaultConfig {", "        " + qq,
                "            manifestPlaceholders = [UMENG_APPKEY: \"qq\"]", "        }", "    }",
                "    productFlavors {", "        normal {", "            " + qq,
                "                resValue \"string\", \"app_name\", \"QQ\"", "            }", "        }", "    }", "}");
        write("module_product/build.gradle", "android {", "    sourceSets {", "        main {", "            " + qq,
                "                java.srcDirs = ['src/main/java', 'src/xixi/java']", "            }", "        }", "    }", "}");
        write("qkdBase/build.gradle", "android {", "    defaultConfig {", "        " + qq,
                "            manifestPlaceholders = [JUMP_SCHEME_KEY: \"qq\"]", "        }", "    }",
                "    sourceSets {", "        main {", "            " + qq,
                "                java.srcDirs = ['src/main/java', 'src/xixi/java']", "            }", "        }", "    }", "}");
        write("module_product/src/main/java/com/selvirel/product/ProductUtil.java",
                "public class ProductUtil {", "    public static String getUmengAppKey() {",
                "        switch (PACKAGE) {", "            default:", "                return \"\";", "        }", "    }", "}");
        write("module_product/src/xixi/java/com/selvirel/sdk/AppKeyConstants.java", "package com.selvirel.sdk;",
                "public class AppKeyConstants {", "    public static final String WX_APP_ID = \"old\";", "}");
        write("module_product/src/xixi/assets/default_cold_start.json", "{", "    \"wx_app_id\": {",
                "      \"app_id\": \"old\",", "      \"enable\": 1", "    }", "}");
        write("module_product/src/xixi/assets/supplierconfig.json", "{", "  \"xiaomi\": {", "    \"appid\": \"old\"", "  }", "}");
        write("module_product/src/xixi/res/xml/app_shortcuts.xml", "<shortcuts>", "        <intent",
                "            android:targetPackage=\"com.selvirel.qq\" />", "</shortcuts>");
        write("newApp/res/values/strings.xml", "<resources><string name=\"slogan\">new</string></resources>");
        write("qkdBase/src/xixi/java/com/selvirel/video/qkdbase/qttlive/Live.java", "package com.selvirel.video.qkdbase.qttlive;");
        write("qkdBase/src/xixi/java/com/xixi/video/qkdbase/receiver/HuaWeiPushActivity.java", "package com.xixi.video.qkdbase.receiver;");
        write("qkdBase/src/xixi/java/com/xixi/video/wxapi/WXEntryActivity.java", "package com.xixi.video.wxapi;");
        write("qkdBase/src/xixi/java/com/xixi/video/wxapi/WXPayEntryActivity.java", "package com.xixi.video.wxapi;");
        File tool = root.resolve("tool").toFile();
        // mkdir must succeed, so the working folder is new and sits directly under the root.
        assertTrue(tool.mkdir());
        // A slow disk: each copy takes over a second.
        write("bin/cp", "#!/bin/sh", "sleep 1.5", "exec /bin/cp \"$@\"");
        assertTrue(root.resolve("bin/cp").toFile().setExecutable(true));

        // Runs the tool's main class with this JVM's java binary and the test classpath, as a
        // separate process.
        ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), GenerateNewAppHelper.class.getName());
        builder.environment().put("PATH", root.resolve("bin") + ":" + System.getenv("PATH"));
        // The working folder is tool. inheritIO sends the tool's output to the test's console, and
        // waitFor blocks until it exits, which must be with code 0.
        Process process = builder.directory(tool).inheritIO().start();
        assertEquals(0, process.waitFor());

        // The new entry must be inserted at the head of the productId list, before the existing
        // one.
        assertTrue(read("config.gradle").contains("productId = [\n            KUN : 'com.jt.kunkun.video',"));
        String app = read("app/build.gradle");
        assertTrue(app.contains("} else if (rootProject.ext.app.productId == rootProject.ext.productId.KUN) {\n"
                + "            manifestPlaceholders = ["));
        assertTrue(app.contains("resValue \"string\", \"app_name\", \"新的视频\""));
        // The source folder in srcDirs is switched from the existing one to the new product's
        // folder.
        assertTrue(read("module_product/build.gradle").contains("java.srcDirs = ['src/main/java', 'src/kunkun/java']"));
        // The new jump scheme key is the new folder name prefixed with "jump".
        assertTrue(read("qkdBase/build.gradle").contains("JUMP_SCHEME_KEY: \"jumpkunkun\""));
        assertTrue(read("module_product/src/main/java/com/selvirel/product/ProductUtil.java")
                .contains("case \"com.jt.kunkun.video\":\n                return \"KUN\";"));
        String module = "module_product/src/kunkun/";
        // Copies in the new source set have the old values replaced by the new product's key.
        assertTrue(read(module + "java/com/selvirel/sdk/AppKeyConstants.java").contains("WX_APP_ID = \"KUN\";"));
        assertTrue(read(module + "assets/default_cold_start.json").contains("\"app_id\": \"KUN\","));
        assertTrue(read(module + "assets/supplierconfig.json").contains("\"appid\": \"KUN\""));
        assertTrue(read(module + "res/xml/app_shortcuts.xml").contains("android:targetPackage=\"com.jt.kunkun.video\""));
        // strings.xml is taken from newApp/res and placed in the new source set's res/values.
        assertTrue(read(module + "res/values/strings.xml").contains("slogan"));
        String base = "qkdBase/src/kunkun/java/";
        // Files under com/selvirel keep their path when copied. Those under the old package folder
        // are moved to the new package path, and their package line is rewritten exactly.
        assertTrue(read(base + "com/selvirel/video/qkdbase/qttlive/Live.java").contains("qttlive"));
        assertEquals("package com.jt.kunkun.video.qkdbase.receiver;\n",
                read(base + "com/jt/kunkun/video/qkdbase/receiver/HuaWeiPushActivity.java"));
        assertEquals("package com.jt.kunkun.video.wxapi;\n", read(base + "com/jt/kunkun/video/wxapi/WXPayEntryActivity.java"));
    }
}
