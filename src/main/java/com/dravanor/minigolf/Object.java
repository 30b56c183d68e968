/*
 * Plain holder for one hole_objects row, its eight integer fields set together by setObject in
 * table column order.
 */
package com.dravanor.minigolf;

public class Object {
	int hole;
	int object_id;	
	int type;
	int shape;
	int dim0;
	int dim1;
	int dim2;
	int dim3;


	public Object getObject() {
		return this;
	}

	public void setObject(int hole, int object_id, int type, int shape, int dim0, int dim1, int dim2, int dim3) {
		this.hole = hole;
		this.object_id = object_id;
		this.type = type;
		this.shape = shape;
		this.dim0 = dim0;
		this.dim1 = dim1;
		this.dim2 = dim2;
		this.dim3 = dim3;
	}
	
}
