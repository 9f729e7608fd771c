/*
 * Loads a tile-based level and serves it for drawing, camera control and collision. A level comes
 * either from one prebuilt world image or from a tile strip plus an index table. In both cases
 * LoadMapData then fills per-tile collision flags and passes entity records to LoadEntity.
 * SetCamTarget sets m_camX/m_camY, and every draw method maps world coordinates to the screen as
 * view origin minus camera plus world offset. One LoadLevel overload must run before any draw or
 * query, because it sets the tile sizes, world size and m_tiles. worldArea and tile are scratch
 * rectangles reused across calls.
 */
package com.obririx.DASH;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class TopDownWorld 
{
	public int getWidth() { return m_worldW; }
	public int getHeight() { return m_worldH; }
	public int GetTileSizeW() { return m_tileSizeW; }
	public int GetTileSizeH() { return m_tileSizeH; }
	public AEERect getViewArea() { return m_viewArea; }

	protected WorldTile[] m_tiles = null;
	protected int m_worldW, m_worldH;
	protected int m_tileSizeW = 0;
	protected int m_tileSizeH = 0;
	public int m_camX, m_camY, m_offsetX, m_offsetY;
	protected AEERect m_viewArea;
	protected DashImage	m_tileTextures;
	public int m_worldOffsetX, m_worldOffsetY;

	protected DashImage	m_worldTexture;
	
	private AEERect m_savedClip = new AEERect(0,0,0,0);
	
	public TopDownWorld(AEERect viewableArea)
	{	
		m_viewArea			= new AEERect(viewableArea.x, viewableArea.y, viewableArea.dx, viewableArea.dy);
		m_camX				= 0;
		m_camY				= 0;
		m_offsetX			= 0;
		saveClip			= new AEERect();
		worldArea			= new AEERect(0,0,0,0);
		tile				= new AEERect(0,0,0,0);
	}
	
	public void ResetLevel()
	{
	}
	
	public boolean LoadLevel(int mapResID, int tileSizeW, int tileSizeH, int worldW, int worldH, int xOffset, int yOffset, int lvlDataResID)
	{
		// m_tiles is allocated with null entries here, and LoadMapData creates each tile from its
		// collision byte. The result depends only on whether the world image was found.
		m_worldTexture	= DashResourceProvider.getImage(mapResID);
		m_camX			= 0;
		m_camY			= 0;
		m_tileSizeW		= tileSizeW;
		m_tileSizeH		= tileSizeH;
		m_worldW		= worldW;
		m_worldH		= worldH;
		m_tiles			= new WorldTile[m_worldW*m_worldH];
		
		m_worldOffsetX	= xOffset;
		m_worldOffsetY	= yOffset;
		LoadMapData(lvlDataResID);
		
		// The camera was just reset to 0, so m_offsetY becomes viewArea.y plus the y offset.
		int yPos = m_viewArea.y - m_camY;
		yPos += m_worldOffsetY;
		
		m_offsetY = yPos;
				
		return (m_worldTexture != null);
	}
	
	public boolean LoadLevel(int tileStripResID, int tileIdxResID, int lvlDataResID)
	{	
		try
		{
			m_tileTextures = DashResourceProvider.getImage(tileStripResID);
			
			// DataInputStream.readInt reads big-endian ints. The table holds the tile size, the
			// world width, the world height, then width*height tile image indices.
			byte[] tmpBytes = DashResourceProvider.getBinary(tileIdxResID);
			int[] tileIdxs = new int[(tmpBytes.length/4)];
			
			DataInputStream srcBuffer = new DataInputStream( new ByteArrayInputStream(tmpBytes) );
			int i;
			for(i = 0; i<tileIdxs.length; i++)
				tileIdxs[i] = srcBuffer.readInt();
			
			m_camX			= 0;
			m_camY 			= 0;
			// A single tile size is used for both width and height.
			m_tileSizeW		= m_tileSizeH = tileIdxs[0];
			m_worldW		= tileIdxs[1];
			m_worldH		= tileIdxs[2];
			m_tiles			= new WorldTile[m_worldW*m_worldH];
			
			int numFrames = m_tileTextures.getNumFrames();
			if( numFrames == 1 )
			{
				// A single-frame strip is treated as a grid of tiles, evaluated left to right. For
				// a 128x64 strip with 16px tiles: 128/16=8, 8*64=512, 512/16=32 frames.
				numFrames = m_tileTextures.getWidth() / m_tileSizeW * m_tileTextures.getHeight() / m_tileSizeH;
			}
			
			//load board stuff
			for (i = 0; i < m_worldW*m_worldH; ++i)
			{	
				// An out-of-range index becomes -1, which drawWorld paints as a black square.
				if (tileIdxs[i+3] >= numFrames) tileIdxs[i+3] = -1;
				
				m_tiles[i] = new WorldTile((byte)0);
				m_tiles[i].imgIndex = tileIdxs[i+3];
			}
			
			// A world narrower than the view is centred. For example, 10 tiles of 16px is 160, and
			// a 240-wide view gives an offset of (240-160)/2=40.
			if ((m_worldW * m_tileSizeW) < m_viewArea.dx)
			{
				m_worldOffsetX = (m_viewArea.dx - (m_worldW * m_tileSizeW))/2;
			}
			
			if ((m_worldH * m_tileSizeH) < m_viewArea.dy)
			{
				m_worldOffsetY = (m_viewArea.dy - (m_worldH * m_tileSizeH))/2;
			}
			
			LoadMapData(lvlDataResID);
		}
		catch(Exception e) 
		{
			// Any failure, including a missing resource or a short table, is logged and reported
			// as false.
			DashError.appendError("error loading level " + tileIdxResID + ", " + e + "\n");
			return false;
		}
				
		return (m_tileTextures != null);
	}
	
	/**
	 * Fills tile collision flags and loads entities from a level-data resource. If the resource
	 * can't be fetched, it returns without touching the tiles.
	 */
	void LoadMapData(int lvlDataResID)
	{
		byte[] tempBytes = null;
		DataInputStream srcBuffer = null;		
		int i;
		
		try
		{
			tempBytes = DashResourceProvider.getBinary(lvlDataResID);
			srcBuffer = new DataInputStream( new ByteArrayInputStream(tempBytes) );
		}
		catch(Exception e) 
		{
			return;
		}
		
		try
		{
			// After four header ints, the values are little-endian and are converted one by one.
			// mapData[1] and mapData[2] hold the map size, tile values start at index 3, and the
			// entity count follows them.
			int[] mapData = new int[(tempBytes.length/4)-4];
			System.out.println("sL:"+tempBytes.length+" mL:"+mapData.length+" mtile:"+m_tiles.length);
									
			// skip the four header ints
			srcBuffer.readInt();
			srcBuffer.readInt();
			srcBuffer.readInt();
			srcBuffer.readInt();
			for( i = 0; i<mapData.length-1; i++)
				mapData[i] = DashResourceProvider.INT_little_endian_TO_big_endian(srcBuffer.readInt());
			
			int worldW = mapData[1];
			int worldH = mapData[2];

			if( worldW != m_worldW || worldH != m_worldH )
				System.out.println("IMAGE MAP SIZE DOES NOT MATCH PHYSICS MAP");
			
			// Tiles are stored row-major at y*width+x, using the width read from this file.
			for(int y = 0; y<worldH; y++)
			{
				for(int x = 0; x<worldW; x++)
				{
					if (m_tiles[y*worldW+x] == null)
						m_tiles[y*worldW+x] = new WorldTile((byte)mapData[y*worldW + 3 + x]);
					else // keep the image index the tile strip gave it
						m_tiles[y*worldW+x].collisionFlag = (byte)mapData[y*worldW + 3 + x];
				}
			}
				
			// Each entity record is its id, a parameter count, x, y, then that many parameters,
			// read in sequence through entityOffset.
			int entityStart = worldW*worldH + 3;
			int numEntities = mapData [entityStart];
			entityStart++;
			
			int entityOffset = 0,
			 numParams, 
			 epi,
			 entityID,
			 entityX,
			 entityY;
			  
			int[] entityParams;
			
			for( i = 0; i<numEntities; i++ )
			{
				entityID = mapData[ entityStart + entityOffset ];
				entityOffset++;
				numParams =  mapData[ entityStart + entityOffset ];
				entityOffset++;
				
				entityX = mapData[ entityStart + entityOffset ];
				entityOffset++;
				entityY = mapData[ entityStart + entityOffset ];
				entityOffset++;
				
				entityParams = new int[numParams];
				
				for( epi = 0; epi < numParams; epi++ )
				{
					entityParams[epi] = mapData[ entityStart + entityOffset ];
					entityOffset++;
				}
				
				LoadEntity( entityID, entityParams, entityX, entityY);
			}
		}
		catch(Exception e) 
		{
			
		}
	}
	
	public void LoadEntity( int entityID, int[] entityParams, int x, int y )
	{
	}

	
	private AEERect saveClip;
	
	/**
	 * Clips drawing to the view area and restores the caller's clip afterwards, using saveClip
	 * rather than m_savedClip.
	 */
	public void drawWorld(Graphics g)
	{		
		saveClip.x = g.getClipX();
		saveClip.y = g.getClipY();
		saveClip.dx = g.getClipWidth();
		saveClip.dy = g.getClipHeight();
				
		g.setClip(m_viewArea.x, m_viewArea.y, m_viewArea.dx, m_viewArea.dy);
		
		if(m_worldTexture != null)
		{
			int offsetX, offsetY;

			// res240Build selects whether the prebuilt world image scrolls with the camera or
			// stays fixed at the view origin.
			if( DashResourceProvider.res240Build )
			{
			 offsetX = m_viewArea.x - m_camX;
			 offsetY = m_viewArea.y + m_worldOffsetY - m_camY;
			}
			else
			{
			 offsetX = m_viewArea.x;
			 offsetY = m_viewArea.y;
			}
			m_worldTexture.draw(g, offsetX, offsetY, Graphics.TOPLEFT);
		}
		else
		{		
			int offsetX = m_viewArea.x + m_worldOffsetX - m_camX;
			int offsetY = m_viewArea.y + m_worldOffsetY - m_camY;
					
			// One extra column and two extra rows cover the tiles that are partly visible when the
			// camera is not on a tile boundary. For example, a 240 view with 16px tiles draws 16
			// columns starting at camX/16.
			int viewableTilesW = (m_viewArea.dx / m_tileSizeW) + 1 ;
			int startX = (m_camX / m_tileSizeW);
			int viewableTilesH = (m_viewArea.dy / m_tileSizeH) + 2 ;
			int startY = (m_camY / m_tileSizeH);
					
			for(int y = startY; y < startY + viewableTilesH && y < m_worldH; ++y)
			{
				for(int x = startX; x < startX + viewableTilesW && x < m_worldW; ++x)
				{
					if (m_tiles[y*m_worldW + x].imgIndex > -1)
					{
						if( m_tileTextures.getNumFrames() == 1 )
						{
							// Frames are laid out row-major across the strip. Frame 10 with 16px
							// tiles on a 128-wide strip gives srcOffsetX=160, srcX=32 and srcY=16.
							int frame = m_tiles[y * m_worldW + x].imgIndex;
							int srcOffsetX = m_tileSizeW * frame;
							int srcX = srcOffsetX  % m_tileTextures.getWidth();
							int srcY = (srcOffsetX / m_tileTextures.getWidth()) * m_tileSizeH;
							
							g.drawImage(FS.getImageRaw(m_tileTextures.getResId(), m_tileTextures.getLowQuality()), (offsetX + m_tileSizeW*x), (offsetY + m_tileSizeH*y), srcX, srcY, m_tileSizeW, m_tileSizeH, 1.0F);
						}
						else
						{
							m_tileTextures.draw(g, (offsetX + m_tileSizeW*x), (offsetY + m_tileSizeH*y), m_tiles[y * m_worldW + x].imgIndex, Graphics.TOPLEFT);
						}
					}
					else
					{
						g.fillRect((offsetX + m_tileSizeW*x), (offsetY + m_tileSizeH*y), m_tileSizeW, m_tileSizeH, Graphics.MAKE_COLOR(0,0,0));					
					}
				}
			}
		}
		g.setClip(saveClip.x, saveClip.y, saveClip.dx, saveClip.dy);
	}
	
	/**
	 * Aims at the centre of the entity's pos/size box; the offset is not included.
	 */
	public void SetCamTarget(TopDownWorldObj entity)
	{
		SetCamTarget(entity.pos.x + entity.size.x/2, entity.pos.y + entity.size.y/2);
	}
	
	/**
	 * Centres the camera on the point and clamps it to the range 0 to world pixels minus the view
	 * size, or sets it to 0 when the view is larger than the world. For a world 800 wide, a view
	 * 240 wide and x=780: 780-120=660, and 660+240>=800 clamps it to 560.
	 */
	public void SetCamTarget(int x, int y)
	{
		int visX = m_viewArea.dx;	
		if( visX > m_worldW*m_tileSizeW)
		{
		m_camX = 0;
		}
		else
		{
		m_camX = x - visX / 2;
		
		if(m_camX < 0) m_camX = 0;

		if(m_camX + visX >= m_worldW*m_tileSizeW) m_camX = m_worldW*m_tileSizeW - visX;
		}
		
		int visY = m_viewArea.dy;
		if( visY > m_worldH*m_tileSizeH)
		{
		m_camY = 0;
		}
		else
		{
		m_camY = y - visY / 2;
		
		if(m_camY < 0) m_camY = 0;

		if(m_camY + visY >= m_worldH*m_tileSizeH) m_camY = m_worldH*m_tileSizeH - visY;
		}
	}
	
	/**
	 * Saves the current clip into m_savedClip, which is separate from drawWorld's saveClip, so
	 * drawWorld can run between this and restoreClip. A second setClip before restoreClip
	 * overwrites the saved clip.
	 */
	public void setClip(Graphics g)
	{
		m_savedClip.x = g.getClipX();
		m_savedClip.y = g.getClipY();
		m_savedClip.dx = g.getClipWidth();
		m_savedClip.dy = g.getClipHeight();
		
		g.setClip(m_viewArea.x, m_viewArea.y, m_viewArea.dx, m_viewArea.dy);
	}
	
	public void restoreClip(Graphics g)
	{
		g.setClip(m_savedClip.x, m_savedClip.y, m_savedClip.dx, m_savedClip.dy);
	}
	
	public void drawRect(Graphics g, AEERect rect, int color, boolean applyCamera)
	{
		// The camera is always subtracted here; applyCamera only decides whether the world offset
		// is added.
		int xPos = m_viewArea.x - m_camX;
		if(applyCamera) xPos += m_worldOffsetX;
		
		int yPos = m_viewArea.y - m_camY;
		if(applyCamera) yPos += m_worldOffsetY;
		g.fillRect(xPos + rect.x, yPos + rect.y, rect.dx, rect.dy, color);
	}
	
	public void drawImage(Graphics g, int worldX, int worldY, DashImage img, int frame, boolean applyCamera, boolean flipped)
	{		
		int xPos = m_viewArea.x - m_camX;
		if(applyCamera) xPos += m_worldOffsetX;
		// The computed screen origin is also stored in m_offsetX/m_offsetY as a side effect.
		m_offsetX = xPos;
		
		int yPos = m_viewArea.y - m_camY;
		if(applyCamera) yPos += m_worldOffsetY;
		m_offsetY = yPos;
			
		if( !flipped )
			img.draw(g, xPos+worldX, yPos+worldY, frame, Graphics.TOPLEFT);
		else
			img.drawImageFlipped(g, xPos+worldX, yPos+worldY, frame, Graphics.TOPLEFT);
	}
	
	public void drawEntity(Graphics g, long currTime, TopDownWorldObj entity, boolean applyCamera)
	{		
		int xPos = m_viewArea.x - m_camX;
		if(applyCamera) xPos += m_worldOffsetX;
		m_offsetX = xPos;
		
		int yPos = m_viewArea.y - m_camY;
		if(applyCamera) yPos += m_worldOffsetY;
		m_offsetY = yPos;
		
		if (entity != null)
		{
			entity.draw(g, currTime, xPos, yPos);
		}
	}
	
	/**
	 * x and y are tile coordinates and must lie inside the world, or the index falls outside
	 * m_tiles. The result is true if the tile has any bit of flag set.
	 */
	public boolean QueryTileFlag(int x, int y, byte flag)
	{
		int arrayIdx = x + m_worldW*y;
		return (m_tiles[arrayIdx].collisionFlag & flag) != 0;
	}
	
	/**
	 * Edges are treated as half-open, so rectangles that only touch do not overlap. For example,
	 * x=0 with dx=16 against x=16 returns false.
	 */
	public static boolean testRectOverlap(AEERect r1, 	AEERect r2 )
	{
		if(r1.x >= r2.x + r2.dx ) return false;
		if(r1.y >= r2.y + r2.dy ) return false;

		if(r1.x + r1.dx <= r2.x ) return false;
		if(r1.y + r1.dy <= r2.y ) return false;

		return true;
	}
	
	/**
	 * Clips target to the world in place, so the caller's rectangle changes. It then tests every
	 * tile the rectangle covers and returns true at the first tile sharing any bit with flags.
	 */
	public boolean QueryStaticCollision(AEERect target, byte flags)

	{
		if(target.x < 0) target.x = 0;
		else if( target.x + target.dx > m_worldW*m_tileSizeW) 
		{
		  target.dx = m_worldW*m_tileSizeW - target.x;
		}

		if(target.y < 0)
		{
			target.dy -= Math.abs(target.y);
			target.y = 0;
		}
		else if( target.y + target.dy > m_worldH*m_tileSizeH) 
			target.dy = m_worldH*m_tileSizeH - target.y;

		worldArea.x = 0;
		worldArea.y = 0;
		worldArea.dx = 0;
		worldArea.dy = 0;

		worldArea.x = target.x / m_tileSizeW;
		if(worldArea.x <0) worldArea.x = 0;
		worldArea.y = target.y / m_tileSizeH;
		if(worldArea.y <0) worldArea.y = 0;

		// The end is rounded up to the tile containing the last pixel. For target x=20, dx=10 and
		// 16px tiles: the start is 1, the end is (30+15)/16=2, so only column 1 is checked.
		worldArea.dx = (target.x + target.dx + m_tileSizeW - 1) / m_tileSizeW - worldArea.x;
		if(worldArea.x + worldArea.dx >= m_worldW) worldArea.dx = m_worldW - worldArea.x;
		worldArea.dy = (target.y + target.dy + m_tileSizeH - 1) / m_tileSizeH - worldArea.y;
		if(worldArea.y + worldArea.dy > m_worldH) worldArea.dy = m_worldH - worldArea.y;
		
		for(int y = worldArea.y; y < worldArea.y + worldArea.dy && y < m_worldH; ++y)
		{
			for(int x = worldArea.x; x < worldArea.x + worldArea.dx && x < m_worldW; ++x)
			{
				int arrayIdx = x + m_worldW*y;

				if((m_tiles[arrayIdx].collisionFlag & flags) != 0) return true;			
				}
			}
		return false;		
	
	}

	
	private AEERect worldArea;
	private AEERect tile;
	
	/**
	 * Trims entity.vel against nearby tiles whose flag equals ETC_IMPASSABLE exactly, then adds
	 * vel to pos. With ignoreWalls set, it only moves the entity.
	 */
	public void ResolveStaticCollision( TopDownWorldObj entity, boolean ignoreWalls, long currTime )
	{
		AEERect entityNew;
		AEERect entityCurr;
	
		if(!ignoreWalls)
		{
			AEERect entityNew1;
	
			//get the range of tiles that the moved entity can overlap
	
			worldArea.x = 0;
			worldArea.y = 0;
			worldArea.dx = 0;
			worldArea.dy = 0;
			worldArea.y =worldArea.x = 0;
			worldArea.dx = m_worldW;
			worldArea.dy = m_worldH;
	
			tile.x = 0;
			tile.y = 0;
			tile.dx = 0;
			tile.dy = 0;
			tile.dx = m_tileSizeW;
			tile.dy = m_tileSizeH;
	
			// getArea returns the entity's shared rectangle, so a copy is taken before it is
			// shifted by the velocity.
			entityNew = new AEERect(entity.getArea());
			entityNew.x += entity.vel.x;
			entityNew.y += entity.vel.y;
			
			// Starts one tile before the moved box, or at the box's own tile when its edge sits
			// exactly on a tile boundary. For example, x=32 gives 2 and x=33 gives 1 with 16px
			// tiles.
			worldArea.x = (entityNew.x/m_tileSizeW + ((entityNew.x % m_tileSizeW == 0)? 1 : 0)) - 1;
			if(worldArea.x < 0) worldArea.x = 0;
			worldArea.y = (entityNew.y/ m_tileSizeH + ((entityNew.y % m_tileSizeH == 0)? 1 : 0) ) - 1;
			if(worldArea.y < 0) worldArea.y = 0;
			// dx and dy hold the last tile index to check here, not a size
			worldArea.dx = ( (entityNew.dx / m_tileSizeW + ((entityNew.dx % m_tileSizeW == 0)? 1 : 0)) + 2) +  worldArea.x;
	
			if( worldArea.dx >= m_worldW ) worldArea.dx = m_worldW - 1;
			
			worldArea.dy = ( ( entityNew.dy / m_tileSizeH + ((entityNew.dy % m_tileSizeH == 0)? 1 : 0) ) + 2) +  worldArea.y;
			if(worldArea.dy >= m_worldH) worldArea.dy = m_worldH - 1;
	
			// Rows are scanned bottom-up. Because entityNew1 is rebuilt from the current vel for
			// each tile, a velocity trimmed by one tile changes the tests for the tiles after it.
			for(int y = Math.min(worldArea.y + worldArea.dy, m_worldH-1); y >= worldArea.y; --y) 
				for(int x = worldArea.x; x <= worldArea.dx; ++x)
				{
					int arrayIdx = x + m_worldW*y;
					
					if (m_tiles[arrayIdx].collisionFlag == WorldTile.ETC_IMPASSABLE)
					{
						tile.x = m_tileSizeW*x;
						tile.y = m_tileSizeH*y;
						entityNew1 = new AEERect(entity.getArea());
						entityNew1.x += entity.vel.x;
						entityNew1.y += entity.vel.y;
	
						entityCurr = entity.getArea();
	
						if( testRectOverlap(tile, entityNew1) )
						{
							// The entity's current box must lie wholly on the far side of the tile
							// edge. The velocity on that axis is then recomputed from the current
							// position and that edge and zeroed if its sign flips, and
							// eventHitWall fires once per trimmed axis.
							if( entity.vel.y < 0 && entityNew1.y < tile.y + tile.dy && entityCurr.y >= tile.y + tile.dy )
							{
								int newY = tile.y + tile.dy;
								entity.vel.y = entityCurr.y - newY;
								if(entity.vel.y > 0 )
								{
									entity.vel.y = 0;
								}
								entity.eventHitWall(currTime);
							}
	
							if( entity.vel.y > 0 && entityNew1.y + entityNew1.dy > tile.y && entityCurr.y + entityCurr.dy <= tile.y )
							{
								int newY = tile.y - entityNew1.dy;
								entity.vel.y = entityCurr.y - newY;	
								if( entity.vel.y < 0 ) 
								{
									entity.vel.y = 0;
								}
								entity.eventHitWall(currTime);
							}
	
							if( entity.vel.x < 0 && entityNew1.x < tile.x + tile.dx && entityCurr.x >= tile.x + tile.dx )
							{
								int newX = tile.x + tile.dx;
								entity.vel.x = entityCurr.x - newX;
								if( entity.vel.x > 0 )
								{
									entity.vel.x = 0;
								}
								entity.eventHitWall(currTime);
							}
	
							if( entity.vel.x > 0 && entityNew1.x + entityNew1.dx > tile.x && entityCurr.x + entityCurr.dx <= tile.x )
							{
								int newX = tile.x - entityNew1.dx;
								entity.vel.x = entityCurr.x - newX;
								if( entity.vel.x < 0 )
								{
									entity.vel.x = 0;
								}
								entity.eventHitWall(currTime);
							}
						}
					}
				}
	
			entity.pos.add(entity.vel);
	
			return;
		}
		else
		{
			entity.pos.add(entity.vel);
		
			return;
		}
	}


	/**
	 * Translates the view into world coordinates: x becomes camX minus worldOffsetX, and the size
	 * stays the view size. For example, cam 100 with offset 40 gives x=60.
	 */
	public AEERect 
	getVisibleWorldCoords()
	{
//		 translate viewable area to world coords that are visible.
		AEERect ret = new AEERect(m_viewArea);
		
		int offsetX = m_viewArea.x + m_worldOffsetX;
		int offsetY = m_viewArea.y + m_worldOffsetY;
		
		ret.x += (m_camX - offsetX);
		ret.y += (m_camY - offsetY);
		
		return ret;
	}
}
