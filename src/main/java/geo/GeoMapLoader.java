package geo;

import android.content.Context;

import mapview.PathIndex;
import mapview.PathPoint;
import mapview.RegionShape;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Reads one outline file from the assets: one "longitude latitude" pair per line, a blank line
 * between polygons. Points are kept in map units (x = longitude + 180, y = 90 - latitude).
 * shapes are the RegionShapes, shapeBounds their PathIndex; centerX and centerY the middle of the
 * first polygon.
 */
public class GeoMapLoader {
	public ArrayList shapes = new ArrayList();
	public ArrayList shapeBounds = new ArrayList();
	public float centerX;
	public float centerY;
	private Context context;
	private String fileName;
	private String charsetName;

	/** charsetName is the file's character set; flagName is not used for outlines. */
	public GeoMapLoader(Context context, String fileName, String flagName, String charsetName) {
		this.context = context;
		this.fileName = fileName;
		this.charsetName = charsetName;
	}

	/** Throws when the file is missing, a line is not two numbers, or it holds no polygon. */
	public void load(int id) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), charsetName));
		try {
			RegionShape shape = new RegionShape();
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0) {
					addShape(shape);
					shape = new RegionShape();
					continue;
				}
				String[] parts = line.split("\\s+");
				shape.points.add(new PathPoint(Float.parseFloat(parts[0]) + 180.0f, 90.0f - Float.parseFloat(parts[1])));
			}
			addShape(shape);
		} finally {
			reader.close();
		}
		if (shapes.size() == 0) {
			throw new IOException("no outline in " + fileName + " for " + id);
		}
		PathIndex first = (PathIndex) shapeBounds.get(0);
		ArrayList points = ((RegionShape) shapes.get(0)).points;
		centerX = (((PathPoint) points.get(first.minXIndex)).mapX + ((PathPoint) points.get(first.maxXIndex)).mapX) / 2;
		centerY = (((PathPoint) points.get(first.minYIndex)).mapY + ((PathPoint) points.get(first.maxYIndex)).mapY) / 2;
	}

	private void addShape(RegionShape shape) {
		if (shape.points.size() < 3) {
			return;
		}
		PathIndex index = new PathIndex();
		for (int i = 1; i < shape.points.size(); i++) {
			PathPoint p = (PathPoint) shape.points.get(i);
			if (p.mapX < ((PathPoint) shape.points.get(index.minXIndex)).mapX) index.minXIndex = i;
			if (p.mapX > ((PathPoint) shape.points.get(index.maxXIndex)).mapX) index.maxXIndex = i;
			if (p.mapY < ((PathPoint) shape.points.get(index.minYIndex)).mapY) index.minYIndex = i;
			if (p.mapY > ((PathPoint) shape.points.get(index.maxYIndex)).mapY) index.maxYIndex = i;
		}
		shapes.add(shape);
		shapeBounds.add(index);
	}
}
