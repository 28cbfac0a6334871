/*
 * Runs A* search on a background thread over one universe's square sector grid, from a source
 * sector to a target sector. Moves go in eight directions wherever the sector's Links flag allows,
 * each step costs 1, and the heuristic is the larger of the x and y distances. On success the path
 * from the first step through the target is stored with Game.State.setCourse; otherwise an alert
 * sound plays. WORKING is set on construction and cleared when run ends.
 */
package mitetor.client;

import java.util.ArrayList;
import java.util.Collections;

import mitetor.library.Settings;

public class PathFinder extends Thread
{
	public static volatile boolean WORKING = false;
	
	private final Node _source;
	private final Node _target;
	private final int _universe;
	
	/**
	 * Nodes are created lazily per cell; source and target are placed first so neighbour lookups
	 * return those same objects and the identity checks against _target and _source hold.
	 */
	private final Node[][] _nodes = new Node[Settings.MapSize][Settings.MapSize];

	
	
	private class Node
	{
		public final ClientSector Sector;
		
		public int F;
		public int G;
		public int H;
		
		public Node Parent;
		
		
		public Node(final ClientSector sector)
		{
			this.Sector = sector;
		}
	}
	
	
	
	public PathFinder(final ClientSector source, final ClientSector target)
	{
		PathFinder.WORKING = true;
		
		_universe = source.Universe;
		
		_source = new Node(source);
		_target = new Node(target);
		_nodes[source.X][source.Y] = _source;
		_nodes[target.X][target.Y] = _target;
		
		this.setDaemon(true);
		
		this.start();
	}
	
	
	
	
	
	
	/**
	 * Returns null outside the grid; otherwise builds the node from Game.Sectors on first use.
	 */
	private final Node getNode(final int x, final int y)
	{
		if(x < 0 || y < 0 || x >= Settings.MapSize || y >= Settings.MapSize)
		{ return null; }
		else
		{
			Node node = _nodes[x][y];
			if(node == null)
			{
				node = new Node(Game.Sectors[_universe][x][y]);
				_nodes[x][y] = node;
			}
			
			return node;
		}
	}
	
	
	/**
	 * Directions 0 to 7 run clockwise from upper-left, the same indexing the loop in run uses for
	 * Sector.Links.
	 */
	private final Node getNodeInDirection(final Node source, final int direction)
	{
		if(source != null)
		{
			switch(direction)
			{
				case 0: //upleft
					return this.getNode(source.Sector.X - 1, source.Sector.Y - 1);

				case 1: //up
					return this.getNode(source.Sector.X, source.Sector.Y - 1);

				case 2: //upright
					return this.getNode(source.Sector.X + 1, source.Sector.Y - 1);

				case 3: //right
					return this.getNode(source.Sector.X + 1, source.Sector.Y);

				case 4: //downright
					return this.getNode(source.Sector.X + 1, source.Sector.Y + 1);

				case 5: //down
					return this.getNode(source.Sector.X, source.Sector.Y + 1);

				case 6: //downleft
					return this.getNode(source.Sector.X - 1, source.Sector.Y + 1);

				case 7: //left
					return this.getNode(source.Sector.X - 1, source.Sector.Y);

				default:
					return null;
			}
		}
		else
		{ return null; }
	}
	
	
	
	
	
	@Override
	public final void run()
	{
		try
		{
			final ArrayList<Node> closed = new ArrayList<Node>();
			final ArrayList<Node> open = new ArrayList<Node>();
			open.add(_source);


			// Caps the search at 3200 expansions so a large or unreachable grid cannot keep the
			// thread running indefinitely.
			int iterations = 3200;


			while(iterations > 0)
			{
				--iterations;

				Node node = null;
				Node current = null;

				if(open.size() == 0)
				{ break; }
				//lowest F wins; on a tie, sectors with a resource node are preferred
				for(Node n : open)
				{
					if(current == null || n.F < current.F || (n.F == current.F && n.Sector.ResourceNodeClass != Byte.MIN_VALUE))
					{ current = n; }
				}

				// The search ends when the target is chosen, before it is expanded.
				if(current == _target)
				{ break; }


				open.remove(current);
				closed.add(current);

				for(int d = 0; d < 8; ++d)
				{
					if(current.Sector.Links[d])
					{
						node = this.getNodeInDirection(current, d);

						if(open.contains(node))
						{
							if(current.G + 1 < node.G)
							{
								node.Parent = current;

								// Example: node at (5,5), target at (8,3) gives H = max(3,2) = 3;
								// with current.G = 4, G becomes 5 and F becomes 8.
								node.H = Math.max(Math.abs(node.Sector.X - _target.Sector.X), Math.abs(node.Sector.Y - _target.Sector.Y));
								node.G = current.G + 1;
								node.F = node.H + node.G;
							}
						}
						else if(!closed.contains(node))
						{
							node.H = Math.max(Math.abs(node.Sector.X - _target.Sector.X), Math.abs(node.Sector.Y - _target.Sector.Y));
							node.G = current.G + 1;
							node.F = node.H + node.G;

							node.Parent = current;

							open.add(node);
						}
					}
				}
			}
			
			
			
			
			
			// The target gets a Parent as soon as it enters the open list, so a path is built even
			// if the loop stopped on the iteration cap after reaching it.
			if(_target.Parent != null)
			{
				final ArrayList<ClientSector> path = new ArrayList<ClientSector>();
				
				Node target = _target;
				// Walks parents back to the source; the source itself is left out, so after
				// reversing, the list starts at the first step and ends at the target.
				while(target != _source)
				{
					path.add(target.Sector);
					target = target.Parent;
				}

				Collections.reverse(path);
				
				Game.State.setCourse(path);
				
				Sound.on();
			}
			else
			{ Sound.alert(); }
			
			
			// Drops every node so the sector objects are no longer referenced once the search is
			// done.
			for(int x = 0; x < Settings.MapSize; ++x)
			{
				for(int y = 0; y < Settings.MapSize; ++y)
				{
					_nodes[x][y] = null;
				}
			}
		}
		catch(Exception e)
		{	e.printStackTrace();	}
		finally
		{
			// Runs even after an exception, so WORKING never stays set.
			PathFinder.WORKING = false;
		}
	}
}
