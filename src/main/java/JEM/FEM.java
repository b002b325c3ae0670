/*
 * Builds a triangular mesh inside the rectangle between (xss,yss) and (x,y), solves Laplace's
 * equation on it by the finite element method, and paints a time-varying potential map into an
 * off-screen image that paintComponent shows. setXY places and sorts the points, stores them in
 * node and hands the arrays to triangulate1. updatePolygon stores the triangles, numberGlobalNodes
 * labels them and sizes the matrices, init assembles them, and computeMatrix starts a timer that
 * re-solves and redraws on each tick. assignNodePotentials has to run after setXY and before
 * numberGlobalNodes: it moves fixed nodes to the end of node and lowers index, which
 * numberGlobalNodes then uses as the split between free and fixed nodes. The static fields are
 * shared by all instances and by the static method.
 */
package JEM;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Random;

import javax.swing.JPanel;
import javax.swing.Timer;

public class FEM extends JPanel
{
	/**
	 * Point coordinates sized count*count in setXY; the first count1 entries are real points, and
	 * the three entries after them get offset values.
	 */
	int[] xs;
	int[] ys;
	int xss;
	int yss;
	/**
	 * regularDelaunay sets rl and cl to width/stepx and height/stepy, using integer division.
	 */
	int rl=0;
	int cl=0;
	Polygon[] p;
	/**
	 * Node positions double as global node numbers; after assignNodePotentials, positions below
	 * index are free nodes and those from index on have fixed potentials.
	 */
	static GlobalNode node;	
	/**
	 * Jacobi matrices built by init: Cff maps free potentials to free ones and Cfp maps fixed
	 * potentials to free ones, each row divided by that free node's diagonal entry of W.
	 */
	double [][] Cff;
	double [][] Cfp;
	static ArrayList<Point> selected;
	static ArrayList<Elements> selec;
	/**
	 * Free-node potentials start at zero and are kept between timer ticks, so each solve starts
	 * from the previous result.
	 */
	double []vf;
	/**
	 * Largest fixed potential, used to scale the computed potentials into hues.
	 */
	double max=0;
	/**
	 * vp holds the fixed potentials in node order from bifur on; vp2 is vp scaled by the cosine of
	 * the current time.
	 */
	static double []vp,vp2;
	static int index=0;

	/**
	 * Global coefficient matrix indexed by node position; Cef records, as text, which element
	 * added to each entry.
	 */
	double [][] W;
	String [][] Cef;
	/**
	 * A copy of the rectangle corners, set by both point generators and used to bound the colour
	 * scan.
	 */
	double xf,yf,x1f,y1f;
	double frequency=1;

	/**
	 * Number of free nodes, copied from index in numberGlobalNodes; it splits the vectors into
	 * free and fixed parts.
	 */
	static int bifur;

	ArrayList<Elements> elements;
	int stepx,stepy=0;
	static boolean enable=false;
	static boolean drawer=false;
	boolean reg_rand=false;
	/**
	 * count is the number of random points and the divisor for the grid step; count1 is the number
	 * of points actually placed.
	 */
	int count;
	int count1=0;
	static boolean elem=false;
	Random rand= new Random();
	BufferedImage im; 
	Graphics g2;
	static Graphics2D g;
	int x,y;

	public FEM()
	{
		Mousf mo=new Mousf(this);
		System.out.println("fre "+frequency);
		addMouseListener(mo);
		addMouseMotionListener(mo);
	
		// All drawing goes to this fixed 1000 by 1000 image through g, and paintComponent copies
		// the image onto the panel.
		im= new BufferedImage(1000,1000, BufferedImage.TYPE_INT_RGB);
		node= new GlobalNode();

		elements= new ArrayList<Elements>();
		g2=im.getGraphics(); 
		g=(Graphics2D) g2;
		selected= new ArrayList<Point>();
		selec=new ArrayList<Elements>();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
	}


	public void setXY()
	{

		count= 500;
		g.setColor(Color.red);
		xs= new int[count*count];
		ys= new int[count*count];
		if(reg_rand)
		{
			System.out.println(xss+"  "+x);
			regularDelaunay(50);
		}
		else
		randomDelaunay();

		// Grid mode sets count1 itself, while random mode places exactly count points.
		count1= reg_rand?count1:count;
		// sort the points by x coordinate
		{
		for(int i=0;i<count1;i++)
		 {
		    for(int k=0;k<count1-i-1;k++)
		    {
			if(xs[k]>xs[k+1])
			{
			    int temp=xs[k+1];
			    xs[k+1]=xs[k];
			    xs[k]=temp;
			    temp=ys[k+1];
			    ys[k+1]=ys[k];
			    ys[k]=temp;
			}
		    }
		}
		}

		// Writes three points past the last one, offset by 10, 12 and 15 on both axes; these are
		// not added to node.
		xs[count1]=xs[count1-1]+10;
		xs[count1+1]=xs[count1-1]+12;
		xs[count1+2]=xs[count1-1]+15;
		ys[count1]=ys[count1-1]+10;
		ys[count1+1]=ys[count1-1]+12;
		ys[count1+2]=ys[count1-1]+15;
		

   		// Equal neighbouring coordinates are nudged by one pixel; the last pair, count1-2 and
   		// count1-1, is not checked.
   		for(int i=0;i<count1-2;i++)
		{
			if(xs[i]==xs[i+1])
			{
				System.out.println("Repeat "+xs[i]+","+ys[i]);
				xs[i+1]=xs[i]+1;
			}
			if(ys[i]==ys[i+1])
			{
				ys[i+1]=ys[i]+1;
			}

		}


		for(int i=0;i<count1;i++)
			{
			// Raising y until the point is new keeps duplicates out of node, since lookup by point
			// returns the first match; ys is updated as well, so the arrays passed to
			// triangulation match node.
			while(node.containsValue(new Point(xs[i],ys[i])))
				ys[i]++;
			System.out.println("Points "+xs[i]+" , "+ys[i]);
				node.put(i,new Point(xs[i],ys[i]));
				// Each node starts at potential 0, appended here so that pot stays in step with
				// node.
				node.setPot(0);
			}
		// Every node starts as free; assignNodePotentials lowers index as it fixes nodes.
		index=node.size();
		triangulate1 tri=new triangulate1();
		tri.main1(xs,ys,count1,this, p);
}

public void updatePolygon(Polygon[] p)
{
	this.p=p;
}

/**
 * Needs p to be set. Labels nodes 1-based beside each point, marks each triangle's vertices 1 to 3
 * in green and its number in red at its centroid, and wraps each triangle in an Elements.
 */
public void numberGlobalNodes()
{
	g.setFont(new Font("TimesRoman", Font.PLAIN, 10)); 

for(int i=0;i<node.size();i++)
{
	System.out.println(i);
	Point p1=node.get(i);
		g.drawString((i+1)+"",p1.x+5,p1.y);
}
System.out.println(p.length+" length");
for(int i=0;i<p.length;i++)
{
	int xc=0;int yc=0;int u=0;
			for(int l=0;l<p[i].npoints;l++)
			{
				xc+=p[i].xpoints[l];
				yc+=p[i].ypoints[l];
				g.setColor(Color.GREEN);
				g.drawString((++u)+" ",p[i].xpoints[l],p[i].ypoints[l]);
			}
			g.setColor(Color.red);
			// The centroid is the mean of the three vertices truncated to int; for example,
			// (0,0),(4,0),(0,3) gives (1,1).
			xc=(int)(xc/3.0);
			yc=(int)(yc/3.0);
			elements.add(new Elements(i+1,p[i]));
			g.drawString((i+1)+"",xc,yc);
	}
	// Free nodes occupy positions 0 to bifur-1 and fixed ones bifur to node.size()-1, so Cfp and
	// vp have node.size()-bifur columns.
	bifur=index;
	W= new double[node.size()][node.size()];
	Cef= new String[node.size()][node.size()];
	Cff= new double[bifur][bifur];
	Cfp=new double[bifur][(node.size()-bifur)];
	vf= new double[bifur];
	vp=	new double[(node.size()-bifur)];
	vp2=new double[(node.size()-bifur)];

	for(int i=0;i<W.length;i++)
		for(int l=0;l<W[i].length;l++)
			Cef[i][l]="";

	for(int i=bifur;i<node.size();i++)
		vp[i-bifur]= node.getPot(i);

	// With no fixed nodes, vp is empty and maxminArray throws.
	max=maxminArray(vp)[0];

	repaint();
	}

	/**
	 * Assembles W from each triangle's contributions and then derives the Jacobi matrices; it
	 * relies on the arrays that numberGlobalNodes allocates.
	 */
	public void init()
	{

		for(int i=0;i<elements.size();i++)
		{
			Polygon p1=elements.get(i).getTriangle();
			double Area=computeArea(p1)[0];

			for(int j=0;j<p1.npoints;j++)
			{
				Point pa=new Point(p1.xpoints[j],p1.ypoints[j]);

				for(int k=0;k<p1.npoints;k++)
				{
					Point pb=new Point(p1.xpoints[k],p1.ypoints[k]);
					// Each vertex pair j,k adds eps/(4A)*(Yj*Yk + Xj*Xk). Looking up a Point
					// returns its key, which equals its position because setXY keys the nodes 0 to
					// count1-1.
					W[node.get(pa)][node.get(pb)]+= computeCoeff(Area,elements.get(i).getEpsilon()*8.85*1e-11,Y(j,p1),Y(k,p1),X(j,p1),X(k,p1));
					Cef[node.get(pa)][node.get(pb)]+="C"+node.get(pa)+" "+node.get(pb)+" "+(i+1)+"   ";
				}
			}
		}

	for(int i=0;i<Cff.length;i++)
		for(int j=0;j<Cff[i].length;j++)
		{
			// The diagonal is zero because row i has been solved for v_i: v_i = -sum over j≠i of
			// W[i][j]*v_j / W[i][i].
			if(i==j)
				Cff[i][j]=0;
			else
				Cff[i][j]= -W[i][j]/W[i][i];
		}
	for(int i=0;i<bifur;i++)
		for(int j=bifur;j<W[i].length;j++)
		{
			Cfp[i][j-bifur]= -W[i][j]/W[i][i];
		}		
	}

	/**********************************
	Find solution of Laplace Equation
	**********************************/

	public void computeMatrix()
	{
			// On each 50 ms tick, scales the fixed potentials by cos(2*pi*ti*frequency), runs
			// Jacobi sweeps until the change falls below 0.001, then colours sample points in the
			// rectangle by the interpolated potential.
			Timer t= new Timer(50,new ActionListener(){
				// Time advances by 0.05 per tick, matching the 50 ms delay.
				double ti=0;
				public void actionPerformed(ActionEvent e)
				{
					for(int i=0;i<vp.length;i++)
						vp2[i]= vp[i]*Math.cos(2*Math.PI*ti*frequency);
					double []temp1= new double[vf.length];


		// iterate until the free potentials converge
		while(true)
		{


					// One Jacobi step: the new vf equals Cff*vf + Cfp*vp2.
					temp1=sumsubArray(multiplyVectorMatrix(Cff,vf),	multiplyVectorMatrix(Cfp,vp2),1);

				// Tests convergence with the Euclidean norm of the step; there is no limit on the
				// number of iterations.
				if(computeNorm(sumsubArray(temp1,vf,-1))<0.001)
				{
					// vt lists free potentials and then fixed ones, matching node positions, so
					// vt[node.get(p)] is that node's potential.
					double []vt= new double[vf.length+vp.length];
					System.arraycopy(vf,0,vt,0,vf.length);
					System.arraycopy(vp2,0,vt,vf.length,vp2.length);
					maxminArray(vt);

					// Samples every fourth pixel in each direction, starting from (xf,yf).
					for(int i=0;i<Math.abs(xf-x1f);i=i+4)
						for(int j=0;j<Math.abs(yf-y1f);j=j+4)
						{

							
						for(int k=0;k<p.length;k++)
						{
			
						// Checks triangles in order and stops at the first one containing the
						// point; points lying on edges match no triangle.
						if(insideElement(new Point((int)xf+i,(int)yf +j),p[k]))
						{
						double []li=computeArea(p[k]);
						Point p1=	new Point(p[k].xpoints[0],p[k].ypoints[0]);	
						Point p2=	new Point(p[k].xpoints[1],p[k].ypoints[1]);	
						Point p3=	new Point(p[k].xpoints[2],p[k].ypoints[2]);

						// Linear interpolation v = a + b*x + c*y from the three vertex potentials,
						// with coefficients built from K, Y and X over twice the signed area.
						double a= (li[1]*vt[node.get(p1)]+li[2]*vt[node.get(p2)]+li[3]*vt[node.get(p3)])/(2*li[0]);
						double b=	 (Y(0,p[k])*vt[node.get(p1)]+
									Y(1,p[k])*vt[node.get(p2)]+
									Y(2,p[k])*vt[node.get(p3)])/(2*li[0]);
						double c=	-(X(0,p[k])*vt[node.get(p1)]+
									X(1,p[k])*vt[node.get(p2)]+
									X(2,p[k])*vt[node.get(p3)])/(2*li[0]);
					
						double pot	=	a + b*(xf+i)+ c*(yf + j);
						// Maps -max..max onto 0..1, and the hue is 1-pot; for example, max 10 and
						// pot 5 give 0.75 and a hue of 0.25.
						pot=((pot+max)/Math.abs(2*max));
						float hs=(float)(1-pot);					
						Color col= Color.getHSBColor(hs,0.8f,0.8f);
						g.setColor(col);
						g.fillOval((int)xf+i-3,(int)yf+j-3,3,3);
						break;
						}
						}		
						}		


					repaint();
					ti+=0.05;
			// Ends this tick. vf has not taken the final temp1, and it seeds the next tick.
			return;			
				}

			vf=copyArray(temp1);	
		}
			
	}

	
			});
			t.start();
	}

	/**
	 * Computes the barycentric weights of p1 in triangle p2 relative to vertex 0, with wa equal to
	 * 1-wb-wc. Returns true only when all three weights lie strictly between 0 and 1, so edges and
	 * vertices count as outside; a zero-area triangle gives NaN or infinite weights and therefore
	 * false.
	 */
	public boolean insideElement(Point p1,Polygon p2)
	{
		Point p4= new Point(p2.xpoints[1]-p2.xpoints[0],p2.ypoints[1]-p2.ypoints[0]);
		Point p5= new Point(p2.xpoints[2]-p2.xpoints[0],p2.ypoints[2]-p2.ypoints[0]);
		Point p6= new Point(p1.x-p2.xpoints[0],p1.y-p2.ypoints[0]);
		double d=(((p4.x)*(p5.y))-((p5.x)*(p4.y)));
		double wa=((p6.x)*((p4.y)-(p5.y))+(p6.y)*((p5.x)-(p4.x))+((p4.x)*(p5.y))-((p5.x)*(p4.y)))/d;
		double wb=	((p6.x)*(p5.y)-(p6.y)*(p5.x))/d;
		double wc=	((p6.y)*(p4.x)-(p6.x)*(p4.y))/d;
		if(wa >0 && wa <1 && wb > 0 && wb <1 && wc >0 && wc <1)
			return true;
		else return false;
	}
	/**************************************
		Euclidean norm of a vector
	**************************************/

	

	public double computeNorm(double []c)
	{
		// Square root of the sum of squares; for example, {3,4} gives 5.
		double norm=0;
			for(int i=0;i<c.length;i++)
				norm+=Math.pow(c[i],2);
		norm=Math.sqrt(norm);	
		return norm;
	}

	public double[] copyArray(double []c)
	{
		double[] d= new double[c.length];
		for(int i=0;i<c.length;i++)
		{
			d[i]=c[i];
		}
		return d;
	}

	/************************************
		Computes Max and Min of Array
	************************************/

	public double[] maxminArray(double[]d)
	{
		// Returns {max, min}; an empty array throws at d[0].
		double d1=d[0];double d2=d[0];
		for(int i=1;i<d.length;i++)
		{
			if(d[i]>d1) d1=d[i];
			if(d[i]<d2) d2=d[i];
		}
		return new double[]{d1,d2};
	}

/***********************************
	Computes Addition And Subtraction of Vector
************************************/


	public double[] sumsubArray(double[] d1, double[] d2,int sign)
	{
		// A sign of 1 adds and -1 subtracts; the length comes from d1, so d2 must be at least as
		// long.
		double [] d= new double[d1.length];
		for(int i=0;i<d1.length;i++)
		{
			d[i]=d1[i] + sign* d2[i];	
		}
		return d;
	}

	/************************************
		Computes Dot Product of Two Vectors	
	************************************/

	public double dotProduct(double[] d1, double[] d2)
	{
		double d=0;
		for(int i=0;i<d1.length;i++)
		{
			d+= d1[i] * d2[i];
		}
		return d;
	}

	/**
	 * Entry i is row i dotted with d2, and each row's length sets how many entries of d2 are read.
	 */
	public double[] multiplyVectorMatrix(double [][]d1, double[] d2)
	{
		double [] d= new double[d1.length];
		for(int i=0;i<d1.length;i++)
			d[i]= dotProduct(d1[i],d2);

		return d;
	}

	/*******************************************************************
				FINITE ELEMENT METHOD
	COMPUTING AREA FOR EACH TRIANGLE
	MAPPING THE ELEMENTS WITHIN THE POINT
	*******************************************************************/

	public double computeCoeff(double Area, double epsilon,double Y1,double Y2,double X1,double X2)
	{
		// One element-matrix entry; for example, A=6, eps=1, and Y=-3, X=4 for both vertices give
		// 25/24.
		double c=(epsilon/(4*Area))*(Y1*Y2 + X1* X2);
		return c;
	}

	/**
	 * Returns {signed area, K1, K2, K3}, where the K values are cross products of vertex pairs and
	 * the sign of the area follows vertex order. For (0,0),(4,0),(0,3): K1=12, K2=K3=0, and the
	 * area is 6.
	 */
	public  double []computeArea(Polygon p)
	{
		double K1=K1(new Point(p.xpoints[1],p.ypoints[1]),new Point(p.xpoints[2],p.ypoints[2]));
		double K2=K2(new Point(p.xpoints[0],p.ypoints[0]),new Point(p.xpoints[2],p.ypoints[2]));
		double K3=K3(new Point(p.xpoints[0],p.ypoints[0]),new Point(p.xpoints[1],p.ypoints[1]));
		return new double[]{0.5*(K1+K2+K3),K1,K2,K3};			
	}

	public ArrayList<Point> getNodes()
	{
		return node.getPoints();
	}

	public double K1(Point p2,Point p3)
	{
		return p2.x*p3.y - p3.x*p2.y;
	}

	public double K2(Point p1,Point p3)
	{
		return p3.x*p1.y - p1.x*p3.y;
	}

	public double K3(Point p1,Point p2)
	{
		return p1.x*p2.y - p2.x*p1.y;
	}

	/**
	 * Difference in y between the next two vertices, taken cyclically; for vertex 0 of that
	 * triangle it is 0-3 = -3, and X gives 4-0 = 4.
	 */
	public double Y(int id,Polygon p)
	{
		return p.ypoints[(id+1)%3] - p.ypoints[(id+2)%3];
	}

	public double X(int id,Polygon p)
	{
		return p.xpoints[(id+1)%3] - p.xpoints[(id+2)%3];
	}

	public boolean boundaryPoint()
	{
	return true;
	}

	/**
	 * While enable is false, fills the rectangle between (xss,yss) and (x,y) in red; otherwise
	 * outlines it in green when drawer or elem is set.
	 */
	public void paintComponent(Graphics g)
	{
	 super.paintComponent(g);
	g.drawImage(im,0,0,null);
	if(!enable)
	{	g.setColor(Color.red);
				System.out.println(xss+"  "+x);
		g.fillPolygon(new int[] {xss,x,x,xss},new int[] {yss,yss,y,y},4);
	}
	else if(drawer | elem)
	{
		g.setColor(Color.GREEN);
		g.drawPolygon(new int[]{xss,x,x,xss},new int[]{yss,yss,y,y},4);
	}
	}
/**
 * Grid spacing is stepRate*side/count, at least 1, and the smaller of the two steps is used on
 * both axes. For a 400 by 200 rectangle with stepRate 50 and count 500, the steps are 40 and 20,
 * both become 20, and the grid has 20 columns of 10 points.
 */
public void regularDelaunay(int stepRate)
{
stepx=Math.max(1,(int)(stepRate*Math.abs(xss-x)/((count)*1.0)));
stepy=Math.max(1,(int)(stepRate*Math.abs(yss-y)/((count)*1.0)));
	xf=xss;yf=yss;x1f=x;y1f=y;
	stepx=stepx>stepy?stepy:stepx;
	stepy=stepy>stepx?stepx:stepy;
	count1=0;
	int j=0;
		rl=Math.abs(xss-x)/stepx;
		cl=Math.abs(yss-y)/stepy;
		for(int i=0;i<Math.abs(xss-x);i=i+stepx )
		{
			for(j=0;j<Math.abs(yss-y);j=j+stepy)
			{
				xs[count1]=xss+i;
				ys[count1]=yss+j;
				g.fillOval(xs[count1]-3,ys[count1]-3,6,6);
				count1++;
			}
		}
}

/**
 * Draws count points at uniform offsets of 0 to width-1 and 0 to height-1 from (xss,yss); a zero
 * width or height makes nextInt throw. The locals x and y shadow the fields, hence this.x.
 */
public void randomDelaunay()
{
	xf=xss;yf=yss;x1f=x;y1f=y;
	System.out.println(xss+" "+x+" "+Math.abs(xss-x));
	System.out.println(yss+" "+y+" "+Math.abs(yss-y));

	for (int i=0;i<count;i++)
		{
				int x=rand.nextInt(Math.abs(xss-this.x));
				int y=rand.nextInt(Math.abs(yss-this.y));
					xs[i]=xss + x;
					ys[i]=yss + y;
					g.fillOval(xs[i]-3,ys[i]-3,6,6);
		}

}
/**
 * For each selected point that is a node, swaps it with the node at index-1, carrying that node's
 * potential into the vacated slot, then gives the moved point the value and decrements index, so
 * fixed nodes gather at the end. For example, with 5 nodes and index 5, selecting node 1 swaps it
 * with node 4, sets node 4's potential to value and leaves index at 4. Every selected point is
 * drawn as a red dot, whether or not it is a node.
 */
public static void assignNodePotentials(double value)
{
	for(int i=0;i<node.size();i++)
	{
		System.out.println(i+" i "+node.get(i)+" pot "+node.getPot(i));
	}

	for(int i=0;i<selected.size();i++)
	{
		Point p=selected.get(i);
		if(node.containsValue(p))
		{
			System.out.println(index);
			int k= node.get(p);
			Point p1= node.get(index-1);
			node.replace(k,p1);
			node.setPot(node.getPot(index-1),k);
			node.replace(index-1,p);		
			node.setPot(value,--index);		
		}
		g.setColor(Color.red);
		g.fillOval(p.x-3,p.y-3,6,6);
	}
for(int i=0;i<node.size();i++)
	{
		System.out.println(i+" i "+node.get(i)+" pot "+node.getPot(i)+" id "+node.get(node.get(i)));
	}
	}
}
