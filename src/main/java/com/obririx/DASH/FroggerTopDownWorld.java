/*
 * Builds a Frogger level from the entities that the tile map loader passes in. LoadEntity is
 * called once for each placed entity with its kind, parameters and tile position. It turns the
 * tile position into a pixel rectangle one tile in size and adds a record to the list for that
 * kind. The player spawn is one object that is overwritten, not a list. m_projectiles starts empty
 * and is never filled here.
 */
package com.obririx.DASH;

import java.util.Vector;

public class FroggerTopDownWorld extends TopDownWorld {

	public Vector<sGenericEntity> m_projectiles;
	public Vector<sLaneData> m_lanes = new Vector<sLaneData>();
	public Vector<sGoal> m_goals = new Vector<sGoal>();
	public Vector<sEnemyData> m_enemyDaters = new Vector<sEnemyData>();
	public sGenericEntity m_playerSpawn = new sGenericEntity();
	public Vector<sGenericEntity> m_containers = new Vector<sGenericEntity>();
	public Vector<sEvtTrigger> m_evtTriggers = new Vector<sEvtTrigger>();

	public FroggerTopDownWorld(AEERect viewableArea) {
		super(viewableArea);
		m_projectiles = new Vector<sGenericEntity>();
	}

	@Override
	public void ResetLevel() {
		// Only defers to the base class; the entity lists built by LoadEntity are not cleared
		// here.
		super.ResetLevel();
	}

	@Override
	public void LoadEntity(int entityID, int[] entityParams, int x, int y) {

		// Kinds are 0 goal, 1 lane, 2 player spawn, 3 enemy, 4 and 6 containers, 5 event trigger;
		// any other id is ignored. Lanes and enemies read entityParams up to index 3, so a shorter
		// array throws.
		if (entityID == 0) {
			// goal
			sGoal goal = new sGoal();
			goal.id = entityParams[0];
			// Example with 16 by 16 tiles: tile (3, 5) gives the rectangle x 48, y 80, dx 16, dy
			// 16.
			goal.area.x = m_tileSizeW * x;
			goal.area.y = m_tileSizeH * y;
			goal.area.dx = m_tileSizeW;
			goal.area.dy = m_tileSizeH;
			goal.hasFly = false;
			goal.hasAlligator = false;

			m_goals.addElement(goal);
		} else if (entityID == 1) {
			// lane
			sLaneData spawn = new sLaneData();
			spawn.id = entityParams[0];
			spawn.area.x = m_tileSizeW * x;
			spawn.area.y = m_tileSizeH * y;
			spawn.area.dx = m_tileSizeW;
			spawn.area.dy = m_tileSizeH;
			// Parameter 1 is turned into a facing by getFAC, and parameter 2 sets the spawn
			// frequency.
			spawn.dir = TopDownWorldObj
					.getFAC(entityParams[1]);
			spawn.freq = entityParams[2];
			spawn.startOffset = entityParams[3];
			spawn.platform = false;
			// Left-moving lanes take the tile's right edge as their x: with 16-pixel tiles, tile x
			// 3 becomes 48 + 16 = 64.
			if (spawn.dir == TopDownWorldObj.FAC.LEFT) {
				spawn.area.x += spawn.area.dx;
			}
			spawn.freq = entityParams[2];
			m_lanes.addElement(spawn);
		} else if (entityID == 2) {
			// player spawn
			m_playerSpawn.id = entityParams[0];
			m_playerSpawn.area.x = m_tileSizeW * x;
			m_playerSpawn.area.y = m_tileSizeH * y;
			m_playerSpawn.area.dx = m_tileSizeW;
			m_playerSpawn.area.dy = m_tileSizeH;
		} else if (entityID == 3) {
			// enemy
			sEnemyData enemy = new sEnemyData();
			enemy.type = entityParams[0];
			enemy.area.x = m_tileSizeW * x;
			enemy.area.y = m_tileSizeH * y;
			enemy.area.dx = m_tileSizeW;
			enemy.area.dy = m_tileSizeH;
			enemy.dir = TopDownWorldObj
					.getFAC(entityParams[1]);
			enemy.subType = entityParams[2];
			enemy.projType = entityParams[3];

			m_enemyDaters.addElement(enemy);
		} else if (entityID == 4) {
			// container with id 0
			sGenericEntity container = new sGenericEntity();
			// Containers of kind 4 and kind 6 share one list and are told apart only by id 0 or 1.
			container.id = 0;
			container.area.x = m_tileSizeW * x;
			container.area.y = m_tileSizeH * y;
			container.area.dx = m_tileSizeW;
			container.area.dy = m_tileSizeH;

			m_containers.addElement(container);
		} else if (entityID == 5) {
			// event trigger
			sEvtTrigger evt = new sEvtTrigger();
			evt.type = entityParams[0];
			evt.area.x = m_tileSizeW * x;
			evt.area.y = m_tileSizeH * y;
			evt.area.dx = m_tileSizeW;
			evt.area.dy = m_tileSizeH;
			// These dx and dy come from parameters 1 and 2, not from the tile size, and are
			// separate from area.dx and area.dy.
			evt.dx = entityParams[1];
			evt.dy = entityParams[2];

			m_evtTriggers.addElement(evt);
		} else if (entityID == 6) {
			// container with id 1
			sGenericEntity container = new sGenericEntity();
			container.id = 1;
			container.area.x = m_tileSizeW * x;
			container.area.y = m_tileSizeH * y;
			container.area.dx = m_tileSizeW;
			container.area.dy = m_tileSizeH;

			m_containers.addElement(container);
		}

	}
}
