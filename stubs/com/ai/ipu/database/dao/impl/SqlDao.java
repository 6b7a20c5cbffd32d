// Stand-in for the maker's library (not fetched): runs SQL with #{name} placeholders over JDBC,
// binding each one, in order, to param's value of that name.
package com.ai.ipu.database.dao.impl;

import com.ai.ipu.database.conn.SqlSessionManager;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlDao {
    private static final Pattern PLACEHOLDER = Pattern.compile("#\\{([^}]*)}");

    private final String dataSource;

    public SqlDao(String dataSource) {
        this.dataSource = dataSource;
    }

    public int executeUpdate(String sql, Map<String, Object> param) throws Exception {
        List<Object> values = new ArrayList<>();
        Matcher matcher = PLACEHOLDER.matcher(sql);
        while (matcher.find()) {
            values.add(param.get(matcher.group(1)));
        }
        try (PreparedStatement ps = SqlSessionManager.getConnection(dataSource)
                .prepareStatement(matcher.replaceAll("?"))) {
            for (int i = 0; i < values.size(); i++) {
                ps.setObject(i + 1, values.get(i));
            }
            return ps.executeUpdate();
        }
    }
}
