package com.galmetra.android.defaults.app.business.constants;

import com.galmetra.lib.base.utils.TbcSPUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The server environments the app can talk to (app-env.properties) and the one in use: its host
 * (host[:port], no scheme) is where every request goes. The environment list screen picks it, and
 * the pick is kept in SP "app_env_name".
 */
public class AppEnvConstants {

    public static String host;
    /** The ext-id of the video-conference SDK. */
    public static String linkKey;

    private static final Properties ENVS = new Properties();

    static {
        try (InputStream in = AppEnvConstants.class.getResourceAsStream("/app-env.properties")) {
            ENVS.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        linkKey = ENVS.getProperty("link.key", "");
        host = ENVS.getProperty("env." + ENVS.getProperty("env.default") + ".host");
    }

    public static List<String> getEnvNames() {
        List<String> names = new ArrayList<>();
        for (String name : ENVS.getProperty("env.names").split(",")) names.add(name.trim());
        return names;
    }

    public static String getEnvHost(String envName) {
        return ENVS.getProperty("env." + envName + ".host");
    }

    /** Uses the environment picked last, if any. */
    public static void loadSelectedEnv() {
        String picked = TbcSPUtils.getSP().getString("app_env_name", null);
        if (picked != null && getEnvHost(picked) != null) host = getEnvHost(picked);
    }

    public static void selectEnv(String envName) {
        TbcSPUtils.getSP().put("app_env_name", envName);
        host = getEnvHost(envName);
    }
}
