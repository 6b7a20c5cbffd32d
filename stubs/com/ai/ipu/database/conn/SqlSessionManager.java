// Stand-in for the maker's library (not fetched): one JDBC connection per data source, auto-commit
// off, opened from <name>.url, .user and .password in database.properties.
package com.ai.ipu.database.conn;

import com.ai.ipu.basic.file.PropertiesHelper;
import com.ai.ipu.basic.log.ILogger;
import com.ai.ipu.basic.log.IpuLoggerFactory;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public final class SqlSessionManager {
    private static final ILogger LOGGER = IpuLoggerFactory.createLogger(SqlSessionManager.class);

    private static final Map<String, Connection> CONNECTIONS = new HashMap<>();

    private SqlSessionManager() {

    }

    public static synchronized Connection getConnection(String dataSource) throws IOException, SQLException {
        Connection conn = CONNECTIONS.get(dataSource);
        if (conn == null) {
            PropertiesHelper db = new PropertiesHelper("database.properties");
            conn = DriverManager.getConnection((String) db.get(dataSource + ".url"),
                    (String) db.get(dataSource + ".user"), (String) db.get(dataSource + ".password"));
            conn.setAutoCommit(false);
            CONNECTIONS.put(dataSource, conn);
        }
        return conn;
    }

    public static synchronized void commitAll() throws SQLException {
        for (Connection conn : CONNECTIONS.values()) {
            conn.commit();
        }
    }

    public static synchronized void rollbackAll() {
        for (Connection conn : CONNECTIONS.values()) {
            try {
                conn.rollback();
            } catch (SQLException e) {
                LOGGER.error(e.getMessage(), e);
            }
        }
    }
}
