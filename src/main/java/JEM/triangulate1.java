package JEM;

import java.awt.Polygon;
import java.math.BigInteger;
import java.util.ArrayList;

// Delaunay triangulation of the mesh points (Bowyer-Watson), drawn on the panel's image and handed to FEM
class triangulate1
{
	int[] xs;
	int[] ys;

	/**
	 * xs and ys need at least n+3 slots, because the last three are overwritten by the
	 * super-triangle.
	 */
	public void main1(int[] xs,int[] ys,int n,FEM fem,Polygon[] p)
	{
		this.xs=xs;
		this.ys=ys;
		int xmin=xs[0],xmax=xs[0],ymin=ys[0],ymax=ys[0];
		for(int i=1;i<n;i++)
		{
			xmin=Math.min(xmin,xs[i]);
			xmax=Math.max(xmax,xs[i]);
			ymin=Math.min(ymin,ys[i]);
			ymax=Math.max(ymax,ys[i]);
		}
		// the super-triangle, in the three spare slots, lies far around every point
		int d=1000*(Math.max(xmax-xmin,ymax-ymin)+1);
		// The +1 keeps d positive when all points coincide; a 300 by 200 spread gives d=301000.
		xs[n]=xmin-d;
		ys[n]=ymin-d;
		xs[n+1]=xmin+3*d;
		ys[n+1]=ymin-d;
		xs[n+2]=xmin-d;
		ys[n+2]=ymin+3*d;
		ArrayList<Cand> tri=new ArrayList<Cand>();
		tri.add(cand(n,n+1,n+2));
		for(int i=0;i<n;i++)
		{
			// the triangles whose circle holds point i make way for a fan of triangles round it
			ArrayList<int[]> edges=new ArrayList<int[]>();
			// Walked backwards so that remove(k) shifts only triangles already checked.
			for(int k=tri.size()-1;k>=0;k--)
			{
				Cand t=tri.get(k);
				if(inCircle(t,i))
				{
					edges.add(new int[]{t.p1,t.p2});
					edges.add(new int[]{t.p2,t.p3});
					edges.add(new int[]{t.p3,t.p1});
					tri.remove(k);
				}
			}
			for(int[] e:edges)
			{
				// An edge met reversed in another removed triangle lies inside the hole; only the
				// hole's rim gets a fan.
				boolean shared=false;
				for(int[] f:edges)
					shared|= f[0]==e[1] && f[1]==e[0];
				if(!shared)
					tri.add(cand(e[0],e[1],i));
			}
		}
		ArrayList<Polygon> mesh=new ArrayList<Polygon>();
		// Triangles touching a super-triangle corner are dropped.
		for(Cand t:tri)
			if(t.p1<n && t.p2<n && t.p3<n)
			{
				Polygon q=new Polygon(new int[]{xs[t.p1],xs[t.p2],xs[t.p3]},new int[]{ys[t.p1],ys[t.p2],ys[t.p3]},3);
				FEM.g.drawPolygon(q);
				mesh.add(q);
			}
		fem.updatePolygon(mesh.toArray(new Polygon[0]));
	}

	// a triangle of the points a, b, c; each one made here turns the way where fem.computeArea is positive:
	// the super-triangle does, and a fan triangle keeps the direction of its edge in the triangle it replaces
	Cand cand(int a,int b,int c)
	{
		Cand t=new Cand();
		t.p1=a;
		t.p2=b;
		t.p3=c;
		return t;
	}

	// true when point d lies strictly inside the circle through the corners of t (turning the positive way);
	// exact, so that points on one circle, as in the regular mesh, are judged alike
	boolean inCircle(Cand t,int d)
	{
		int[] c={t.p1,t.p2,t.p3};
		BigInteger det=BigInteger.ZERO;
		for(int i=0;i<3;i++)
		{
			// Offsets near 10^6 give squares near 10^12 and products near 10^24, past long's
			// range, hence BigInteger.
			long ax=xs[c[i]]-xs[d],ay=ys[c[i]]-ys[d];
			long bx=xs[c[(i+1)%3]]-xs[d],by=ys[c[(i+1)%3]]-ys[d];
			long cx=xs[c[(i+2)%3]]-xs[d],cy=ys[c[(i+2)%3]]-ys[d];
			det=det.add(BigInteger.valueOf(ax*ax+ay*ay).multiply(BigInteger.valueOf(bx*cy-by*cx)));
		}
		return det.signum()>0;
	}
}
