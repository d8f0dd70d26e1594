/*
 * Holds an id, an item type and an item date; the String constructor ignores its argument and only
 * sets id to 0.
 */
package Calendar.model;

public final class MarkItem {
	public long id;
    public int itemtype;
    public int itemdate;

	
	public MarkItem(){
	}
    
    
    public MarkItem(String eventTitle) {
        this.id = 0L;
    }
   
}
