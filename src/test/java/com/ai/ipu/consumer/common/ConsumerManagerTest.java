/*
 * Runs ConsumerManager against the database: checks which log types are valid, saves messages
 * through each saveBehaviorLog overload and reads them back with query, and checks that a failing
 * insert logs one error and keeps no row.
 */
package com.ai.ipu.consumer.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

/** pom.xml starts the tests with -DtopicStr=b-a-x: log type 0 is topic b, table tb; 1 is a, ta. */
public class ConsumerManagerTest {
    @Test
    public void validatesLogType() {
        assertFalse(ConsumerManager.isInvalidConsumerConfig(1));
        // Type 2 would point at x, the third topicStr entry, which CommonConfig leaves out of its
        // topics.
        assertTrue(ConsumerManager.isInvalidConsumerConfig(2));
    }

    @Test
    public void savesMessageOfLogType() throws Exception {
        ConsumerManager.saveBehaviorLog(0, "u1###home");
        // A trailing ### separator must store action as an empty string.
        ConsumerManager.saveBehaviorLog(1, "u2###", "create_time");
        // With no separator at all, action must stay NULL rather than empty.
        ConsumerManager.saveBehaviorLog(1, "u5");
        // The leading space in the column name " action" must still fill the action column.
        ConsumerManager.saveBehaviorLog(new String[] {"u3", "buy"}, new String[] {"user_id", " action"},
                "create_time", "ta");

        // Matches only rows whose create_time lies within 60 seconds of the database's local
        // timestamp.
        String now = " and abs(datediff(second, create_time, localtimestamp)) < 60";
        assertEquals(Arrays.asList("u1", "home"), query("select user_id, page from tb where user_id = 'u1'" + now));
        assertEquals(Arrays.asList("u2", ""), query("select user_id, action from ta where user_id = 'u2'" + now));
        assertEquals(Arrays.asList("u3", "buy"), query("select user_id, action from ta where user_id = 'u3'" + now));
        assertEquals(Arrays.asList("u5", null), query("select user_id, action from ta where user_id = 'u5'" + now));
    }

    @Test
    public void failedInsertRollsBackAndLogs() throws Exception {
        final List<LogRecord> errors = new ArrayList<>();
        Logger logger = Logger.getLogger(ConsumerManager.class.getName());
        // Collection.add returns true, so the negated filter stores each record that reaches it
        // and suppresses its output.
        logger.setFilter(record -> !errors.add(record));

        // The unknown column makes the insert fail.
        ConsumerManager.saveBehaviorLog(new String[] {"u4"}, new String[] {"no_such_column"}, "create_time", "ta");

        logger.setFilter(null);
        assertEquals(1, errors.size());
        // count(*) reads back as the string 0, so no u4 row was kept.
        assertEquals(Arrays.asList("0"), query("select count(*) from ta where user_id = 'u4'"));
    }

    /**
     * Uses its own connection from the consumer.* properties and returns every column of every
     * row, in order, as strings, with SQL NULL as null.
     */
    private static List<String> query(String sql) throws Exception {
        Properties db = new Properties();
        db.load(ConsumerManagerTest.class.getResourceAsStream("/database.properties"));
        List<String> values = new ArrayList<>();
        try (Connection conn = DriverManager.getConnection(db.getProperty("consumer.url"),
                db.getProperty("consumer.user"), db.getProperty("consumer.password"));
                ResultSet rs = conn.createStatement().executeQuery(sql)) {
            while (rs.next()) {
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    values.add(rs.getString(i));
                }
            }
        }
        return values;
    }
}
