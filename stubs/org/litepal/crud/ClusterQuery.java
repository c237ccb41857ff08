// Small working replacement for LitePal's query builder (not served): where / order / limit / find
// over the model's table.
package org.litepal.crud;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the where, order and limit as one SQLite query on the table named after the model class,
 * and fills a new instance for each row by reflection; unlike LitePal, the row's id is never
 * filled in.
 */
public class ClusterQuery {
    private final String[] conditions;
    private String order;
    private String limit;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public ClusterQuery order(String column) {
        order = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        String selection = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = DataSupport.table(modelClass).query(modelClass.getSimpleName(), null,
                selection, args, null, null, order, limit)) {
            while (cursor.moveToNext()) {
                T row = modelClass.newInstance();
                for (Field field : DataSupport.columns(modelClass)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == double.class || type == Double.class) {
                        field.set(row, cursor.getDouble(index));
                    } else if (type == int.class || type == Integer.class) {
                        field.set(row, cursor.getInt(index));
                    } else if (type == long.class || type == Long.class) {
                        field.set(row, cursor.getLong(index));
                    } else if (type == boolean.class || type == Boolean.class) {
                        field.set(row, Boolean.parseBoolean(cursor.getString(index)));
                    } else {
                        field.set(row, cursor.getString(index));
                    }
                }
                rows.add(row);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }
}
