/*
 * Plain data holder that groups a layer's name, transform, candidates, index list, material and
 * vertices in public fields.
 */
package unnamed;

import geometry.Vertex;
import org.jogamp.java3d.Material;

import java.util.List;

public class LayerData {

  public String name;
  public FrameMatrix transform;
  public List<Candidate> items;
  public List<Integer> indices;
  public Material material;
  public List<Vertex> vertices;

}
