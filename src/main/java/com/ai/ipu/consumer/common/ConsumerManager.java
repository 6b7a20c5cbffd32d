/*
 * Checks the per-category topic and table configuration and inserts "###"-delimited messages as
 * rows in the table configured for a category index. The two-argument save uses "create_time" as
 * the timestamp column. The three-argument save looks up the column list and table for the index
 * from CommonConfig. The array overload builds a parameterised insert, runs it through SqlDao on
 * the configured data source, and then commits or rolls back through SqlSessionManager. The save
 * methods index the topic and table arrays without bounds checks, so isInvalidConsumerConfig tests
 * those preconditions first.
 */
package com.ai.ipu.consumer.common;

import com.ai.ipu.basic.log.ILogger;
import com.ai.ipu.basic.log.IpuLoggerFactory;
import com.ai.ipu.consumer.config.CommonConfig;
import com.ai.ipu.consumer.util.TimeUtil;
import com.ai.ipu.database.conn.SqlSessionManager;
import com.ai.ipu.database.dao.impl.SqlDao;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ConsumerManager {
    private static final ILogger LOGGER = IpuLoggerFactory.createLogger(ConsumerManager.class);

    private ConsumerManager() {

    }

    /**
     * 校验配置参数是否合法.
     *
     * @param logType 消息类别
     * @return true-不合法，false-合法
     */
    public static boolean isInvalidConsumerConfig(int logType) {
        String[] topics = CommonConfig.getTopics();
        String[] tables = CommonConfig.getTables();

        // With two configured tables, logType 2 is rejected here, before any array access with
        // that index.
        if (logType >= tables.length) {
            LOGGER.error("日志类别与数据库表列表不相符，请检查配置文件common");
            return true;
        }

        // Topics and tables are paired by position, so unequal lengths mean an index could name a
        // topic with no table.
        if (topics.length != tables.length) {
            LOGGER.error("topic列表和数据库表列表不相符，请检查配置文件common");
            return true;
        }

        // The column list for a category comes from the property key "message.style." plus its
        // topic.
        String messageStyle = CommonConfig.getMessageStyle(CommonConfig.getTopics()[logType]);
        if (StringUtils.isEmpty(messageStyle)) {
            LOGGER.error("消息格式为空，请检查配置文件common");
            return true;
        }

        if (StringUtils.isEmpty(CommonConfig.getTables()[logType])) {
            LOGGER.error("消息对应的数据库表为空，请检查配置文件common");
            return true;
        }

        return false;
    }

    /**
     * 保存消息到数据库.
     *
     * @param logType 消息类别
     * @param message 消息内容
     */
    public static void saveBehaviorLog(int logType, String message) {
        saveBehaviorLog(logType, message, "create_time");
    }

    /**
     * 保存消息到数据库.
     *
     * @param logType    消息类别
     * @param message    消息内容
     * @param dateColumn 插入数据库日志时间行
     */
    public static void saveBehaviorLog(int logType, String message, String dateColumn) {
        // The limit -1 keeps trailing empty fields, so "u1###" yields "u1" and "". Columns past the
        // last value get null.
        String[] messages = message.split("###", -1);
        String columnStr = CommonConfig.getMessageStyle(CommonConfig.getTopics()[logType]);
        // Unlike the message split, the default limit drops trailing empty column names.
        String[] columns = columnStr.split("###");
        String tableName = CommonConfig.getTables()[logType];

        saveBehaviorLog(messages, columns, dateColumn, tableName);
    }

    /**
     * 保存行为日志信息.
     *
     * @param messages   消息内容
     * @param columns    数据库表字段列表
     * @param dateColumn 插入数据库日志时间行
     * @param tableName  数据库表
     */
    public static void saveBehaviorLog(String[] messages, String[] columns, String dateColumn, String tableName) {
        StringBuilder sql = new StringBuilder();
        StringBuilder valueSql = new StringBuilder();

        Map<String, Object> param = new HashMap<>();

        sql.append("insert into ").append(tableName).append(" (");
        valueSql.append(" values (");
        // With columns user_id and action, table t and create_time, this builds "insert into t
        // (user_id,action,create_time) values (#{user_id},#{action},#{create_time})".
        for (int i = 0; i < columns.length; i++) {
            sql.append(columns[i]).append(",");
            valueSql.append("#{").append(columns[i].trim()).append("},");
            // Message fields beyond the column count are ignored, and missing ones bind as null.
            param.put(columns[i].trim(), i < messages.length ? messages[i] : null);
        }

        sql.append(dateColumn).append(")");
        valueSql.append("#{").append(dateColumn).append("})");
        // The timestamp is taken when the row is built and formatted by TimeUtil, not taken from
        // the message.
        param.put(dateColumn, TimeUtil.getYyyyMmDdHhMmSs(new Date()));

        try {
            SqlDao dao = new SqlDao(CommonConfig.getDataSource());

            LOGGER.debug("sql=" + sql.toString() + valueSql.toString());

            int result = dao.executeUpdate(sql.toString() + valueSql.toString(), param);

            LOGGER.debug("result=" + result);
            SqlSessionManager.commitAll();
        } catch (Exception e) {
            // Exceptions are logged and not rethrown, so callers get no signal that the insert
            // failed.
            SqlSessionManager.rollbackAll();
            LOGGER.error(e.getMessage(), e);
        }
    }
}
