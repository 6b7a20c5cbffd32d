/*
 * Loads common.properties once at class load and exposes its values through static getters. The
 * topic and table lists are split on "|" into arrays that are paired by position. If the system
 * property topicStr is set, it narrows both arrays to the listed topics that exist in the file,
 * each with its table. If the file cannot be read, the error is logged, the fields stay null, and
 * later lookups fail.
 */
package com.ai.ipu.consumer.config;

import com.ai.ipu.basic.file.PropertiesHelper;
import com.ai.ipu.basic.log.ILogger;
import com.ai.ipu.basic.log.IpuLoggerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class CommonConfig {
    private static final ILogger LOGGER = IpuLoggerFactory.createLogger(CommonConfig.class);

    private static Map<String, ?> proMap;

    private static String[] topics;
    private static String[] tables;

    static {
        try {
            PropertiesHelper config = new PropertiesHelper("common.properties");

            String topic = (String) config.get("topic");
            String table = (String) config.get("table");

            // The pipe is escaped because split takes a regular expression, so "a|b" yields a and
            // b.
            topics = topic.split("\\|");
            tables = table.split("\\|");

            String topicStr = System.getProperty("topicStr");
            LOGGER.debug("指定消费的topic为" + topicStr + ((null == topicStr || topicStr.equals("")) ? ", 使用默认的配置。" : ""));
            List<String> topicList = new ArrayList<>();
            List<String> tableList = new ArrayList<>();
            if (!(null == topicStr || "".equals(topicStr))) {
                // With topics a|b, tables t1|t2 and topicStr "b-x", the result is topics [b] and
                // tables [t2], since x is unknown.
                String[] configTopics = topicStr.split("-");
                for (String s : configTopics) {
                    // Topics are still the full file list here, because the reassignment happens
                    // only after the loop.
                    if (contentsTopic(s)) {
                        topicList.add(s);
                        int index = Arrays.asList(topics).indexOf(s);
                        // A kept topic whose index has no table adds no table, so the arrays can
                        // end up with different lengths.
                        if (index < tables.length) {
                            tableList.add(tables[index]);
                        }
                    }
                }
                topics = topicList.toArray(new String[0]);
                tables = tableList.toArray(new String[0]);
            }

            proMap = config.getProMap();
        } catch (IOException e) {
            LOGGER.error("common自定义配置文件未定义", e);
        }
    }

    private CommonConfig() {

    }

    public static String getMessageStyle(String topic) {
        return (String) proMap.get("message.style." + topic);
    }

    /**
     * Columns are read from the key "table.columns." plus the table name and split on "###".
     */
    public static String[] getTableColumns(String tableName) {
        String tableColumnsStr = (String) proMap.get("table.columns." + tableName);
        return tableColumnsStr.split("###");
    }

    public static String getDataSource() {
        return (String) proMap.get("data.source");
    }

    public static String getConsumerType() {
        return (String) proMap.get("consumer.type");
    }

    public static String[] getTopics() {
        return topics;
    }

    public static String[] getTables() {
        return tables;
    }

    /**
     * 判断消费的topic列表是否满足配置中的条件
     * @param topic topic名
     * @return 如果有指定topic且在配置文件中则返回true, 否则返回false
     */
    public static boolean contentsTopic(String topic){
        // The match is an exact, case-sensitive comparison against the current topics array.
        for(String t : topics){
            if (topic.equals(t)){
                return true;
            }
        }
        return false;
    }

    public static Map<String, ?> getProMap() {
        return proMap;
    }
}
