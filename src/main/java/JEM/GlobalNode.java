/*
 * Stores mesh nodes as three parallel lists of point, integer key and potential, where position i
 * in one list matches position i in the others. It implements the raw Map interface only in part:
 * put appends a point and a key but no potential, so setPot(double) has to be called alongside it,
 * as FEM.setXY does. Lookup by point scans coordinates and returns the key or -1, while replace
 * uses the key as a list position, which agrees only when the keys are 0, 1, 2 and so on in
 * insertion order.
 */
package JEM;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

class GlobalNode implements Map
{

private ArrayList<Point> node;
private ArrayList<Integer> id;
private ArrayList<Double> pot;

GlobalNode()
{
	node=new ArrayList<Point>();
	id= new ArrayList<Integer>();
	pot= new ArrayList<Double>();
}

GlobalNode(ArrayList p, ArrayList id)
{
	node=p;
	this.id= id;
	pot= new ArrayList<Double>();
}

public void setPot(double value,int key)
{
	pot.set(key,value);
}

public void setPot(double value)
{
	pot.add(value);
}

public ArrayList<Point> getPoints()
{
	return node;
}

 public int size()
 {
 	 return node.size();
 }


 public boolean isEmpty()
 {
	 if(size()==0)
		 return true;
	 return false;
 }

 public boolean containsKey(Object key)
 {
 	// Keys are compared through their string form, so a non-numeric key throws
 	// NumberFormatException.
 	if(id.contains(Integer.parseInt(key+"")))
	  return true;
 	return false;
 }

  public boolean containsValue(Object value)
 {
 	if(node.contains(value))
	  return true;
 	return false;
 }

  public Object get(Object key)
 {
	 // For an absent key, indexOf returns -1 and the list lookup throws.
	 return node.get(id.indexOf(key));
 }

 public Point get(int i)
 {
	 return node.get(i);
 } 

public double getPot(int i)
{
	 return pot.get(i);
} 
  public int get(Point node1) 
 {
	 int j=0;
	 for(int i=0;i<node.size();i++)
	 {
	 	// Coordinates are compared directly and the first match wins, so duplicate points resolve
	 	// to the lowest position.
	 	if(node.get(i).x==node1.x && node.get(i).y==node1.y)
		{
			j= i;
			break;
		}
	    else
	 		j=-1;
	}
	if(j >=0)
		return id.get(j);
	else
		return -1;
 }

 public Object put(Object key, Object value)
 {
 	node.add((Point) value);
	id.add(Integer.parseInt(key+""));
	// Returns true rather than the previous value, and a repeated key is appended instead of
	// replacing the old entry.
	return true;
 }

 public Object remove(Object key)
 {
	int i= id.indexOf(key);
	id.remove(i);
	node.remove(i);
	 return true;
 }

 public void putAll(Map m)
 {
  throw new UnsupportedOperationException("Not supported yet.");
 }

 public void clear()
 {
	node.clear();
	id.clear();
 }

 public Object replace(Object key, Object value)
 {
	 // key must be an Integer; the point at that position is replaced in place and the old point
	 // is returned.
	 if(id.contains(((Integer)key).intValue()))
	 {
		Point p= node.remove(((Integer)key).intValue());
		node.add(((Integer)key).intValue(),(Point)value);
	 	return p;
	 }
 	 return null;
 }

 public Set keySet()
 {
	 throw new UnsupportedOperationException("Not supported yet.");
 }

 public Collection values()
 {
  throw new UnsupportedOperationException("Not supported yet.");
 }

 public Set entrySet()
 {
  throw new UnsupportedOperationException("Not supported yet.");
 }	

}
