/*
 * Splits a flat int array into original width and height, then six ints per frame, which frameData
 * returns per frame; entries past the last whole group of six are dropped.
 */
package com.obririx.DASH;

public class ImageSlice {
	int originalwidth;
	int originalheight;
	int m_numframes;
	
	int[][] m_smoosh_meta = null;
	public ImageSlice(int[] datas) {

		m_numframes =(datas.length - 2) / 6;
		originalwidth = datas[0];
		originalheight = datas[1];
		
		m_smoosh_meta = new int[m_numframes][];
		for (int i=0;i<m_numframes;++i) {
			m_smoosh_meta[i] = new int[6];
			for (int j=0;j<6;++j) {
				m_smoosh_meta[i][j] = datas[i*6 + j + 2];
			}
		}
	}
	
	public int[] frameData(int frame) {
		return m_smoosh_meta[frame];
	}

}
