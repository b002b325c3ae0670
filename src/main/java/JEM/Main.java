package JEM;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

// Starts JEM: a window with the FEM panel and one bar of controls above it
class Main
{
	public static void main(String[] args)
	{
		FEM fem=new FEM();
		JPanel bar=new JPanel();
		JCheckBox regular=new JCheckBox("Regular mesh");
		regular.addActionListener(e -> fem.reg_rand=regular.isSelected());
		bar.add(regular);
		JFrame frame=new JFrame("JEM");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(bar,BorderLayout.NORTH);
		frame.add(fem,BorderLayout.CENTER);
		fem.setPreferredSize(new Dimension(1000,1000));
		frame.pack();
		frame.setVisible(true);
	}
}
