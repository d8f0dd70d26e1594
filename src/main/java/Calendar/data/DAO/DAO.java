/*
 * Contract for storing entities of type T under long ids; EventCalendarDAO implements it for
 * events, and insert returns the new id.
 */
package Calendar.data.DAO;

import android.database.Cursor;

import java.util.List;

public interface DAO<T> {

    public void delete(long entityId);

    public void update(T entity);

    public long insert(T entity);

    public Cursor getCursor(String orderBy, final String whereClauseLimit) ;
    
    public T select(final long id);
   
    public List<T> selectAll();

    public void deleteAll();
}
