package com.cynevel.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.cynevel.sdk.constants.Constants;
import com.ixderia.analytics.utils.SGDebug;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 插件工厂：读取 ixderia/sg_application_config.xml (<proxy name=""/>) 和
 * ixderia/sg_plugin_config.xml (<plugin type="" name=""/>)，按类型创建插件
 */
public class PluginFactory {

    private static PluginFactory instance;

    /* 插件类型 -> 类名 */
    private final Map<Integer, String> mPluginConfig = new HashMap<Integer, String>();
    /* 类名 -> 插件对象，同一个类名只创建一次 */
    private final Map<String, Object> mPlugins = new HashMap<String, Object>();

    private PluginFactory() {
    }

    public static synchronized PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /**
     * Reads every element named tag of the asset and hands its attributes to the visitor.
     */
    private void readXml(Context context, String path, String tag, XmlVisitor visitor) {
        try (InputStream in = context.getAssets().open(path)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                if (ev == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
                    visitor.visit(parser);
                }
            }
        } catch (Exception e) {
            SGDebug.print_w(this, "read " + path + " failed: " + e);
        }
    }

    private interface XmlVisitor {
        void visit(XmlPullParser parser);
    }

    /**
     * Application监听器类名，按配置顺序
     */
    public List<String> loadApplicationConfig(Context context) {
        final List<String> names = new ArrayList<String>();
        readXml(context, Constants.PATH_SG_APPLICATION_CONFIG, "proxy", new XmlVisitor() {
            @Override
            public void visit(XmlPullParser parser) {
                names.add(parser.getAttributeValue(null, "name"));
            }
        });
        return names;
    }

    public void loadPluginConfig(Context context) {
        mPluginConfig.clear();
        readXml(context, Constants.PATH_SG_PLUGIN_CONFIG, "plugin", new XmlVisitor() {
            @Override
            public void visit(XmlPullParser parser) {
                try {
                    mPluginConfig.put(Integer.parseInt(parser.getAttributeValue(null, "type").trim()),
                            parser.getAttributeValue(null, "name"));
                } catch (Exception e) {
                    SGDebug.print_w(PluginFactory.this, "bad plugin entry: " + e);
                }
            }
        });
    }

    /**
     * The configured class's public static getInstance() when it has one, else its no-arg
     * constructor; null when none is configured or it fails to load.
     */
    public synchronized Object initPlugin(int type) {
        String name = mPluginConfig.get(type);
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name = name.trim())) {
            return null;
        }
        Object plugin = mPlugins.get(name);
        if (plugin != null) {
            return plugin;
        }
        try {
            Class<?> clazz = Class.forName(name);
            Method getInstance = null;
            try {
                getInstance = clazz.getMethod("getInstance");
            } catch (NoSuchMethodException e) {
                // 没有单例方法，用构造函数
            }
            if (getInstance != null && Modifier.isStatic(getInstance.getModifiers())) {
                plugin = getInstance.invoke(null);
            } else {
                plugin = clazz.newInstance();
            }
            mPlugins.put(name, plugin);
            SGDebug.d("initPlugin " + type + " -> " + name);
        } catch (Exception e) {
            SGDebug.print_w(this, "initPlugin " + type + " failed: " + e);
        }
        return plugin;
    }
}
