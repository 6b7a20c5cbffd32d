// Stand-in for the maker's library (not fetched): loads a properties file from the classpath.
package com.ai.ipu.basic.file;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PropertiesHelper {
    private final Map<String, Object> proMap = new HashMap<>();

    public PropertiesHelper(String fileName) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = PropertiesHelper.class.getClassLoader().getResourceAsStream(fileName)) {
            if (in == null) {
                throw new FileNotFoundException(fileName);
            }
            properties.load(in);
        }
        for (String key : properties.stringPropertyNames()) {
            proMap.put(key, properties.getProperty(key));
        }
    }

    public Object get(String key) {
        return proMap.get(key);
    }

    public Map<String, ?> getProMap() {
        return proMap;
    }
}
