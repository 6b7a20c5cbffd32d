/*
 * Checks CommonConfig: topic a's message style, table tb's columns, and the topics and tables that
 * topicStr selects.
 */
package com.ai.ipu.consumer.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** pom.xml starts the tests with -DtopicStr=b-a-x. */
public class CommonConfigTest {
    @Test
    public void loadsConfiguration() {
        assertEquals("user_id###action", CommonConfig.getMessageStyle("a"));
        assertArrayEquals(new String[] {"user_id", "page"}, CommonConfig.getTableColumns("tb"));
    }

    @Test
    public void topicStrSelectsTopicsWithTheirTables() {
        // Order follows topicStr b-a-x, x is left out, and each table sits at its topic's index.
        assertArrayEquals(new String[] {"b", "a"}, CommonConfig.getTopics());
        assertArrayEquals(new String[] {"tb", "ta"}, CommonConfig.getTables());
    }
}
