/*
 * Solver variable that tracks the constraints using it and tells them when it changes.
 * updateClients and setFinalValue each call every client and then empty the list. compareTo orders
 * variables by id, and reset returns one to a reusable state.
 */
package solver;

import java.util.Arrays;

public final class LinearVariable implements Comparable {
  public boolean restricted;
  public int id = -1;
  public int kind;
  
  public int type;
  public int pivotIndex = -1;
  public float value;
  public boolean valueSet = false;
  
  public final float[] matrix = new float[9];
  public final float[] scratchMatrix = new float[9];
 
  public LinearConstraint[] clients = new LinearConstraint[16];
  public int clientCount = 0;
  
  public int usageCount = 0;
  
  public LinearVariable(int kind) {
    this.kind = kind;
  }
  
  public final void updateClients(LinearSystem cs, LinearConstraint basic) {
    int clientCount = this.clientCount;
    for (int i = 0; i < clientCount; i++) {
      clients[i].updateFromRow(cs, basic, false);
    }
    this.clientCount = 0;
  }
  
  public final void setFinalValue(LinearSystem cs, float value) {
    this.value = value;
    valueSet = true;
    int clientCount = this.clientCount;
    pivotIndex = -1;
    for (int i = 0; i < clientCount; i++) {
      // The value and valueSet flag are set before the clients are called, so each update sees the
      // final value.
      clients[i].updateFromFinalVariable(cs, this, false);
    }
    this.clientCount = 0;
  }
  
  @Override
  public final int compareTo(Object o) {
    LinearVariable linearVariable = (LinearVariable) o;
    return id - linearVariable.id;
  }
  
  @Override
  public final String toString() {
    return "" + id;
  }
  
  public final void reset() {
    kind = 5;
    type = 0;
    id = -1;
    pivotIndex = -1;
    value = 0.0f;
    valueSet = false;
    int clientCount = this.clientCount;
    for (int i = 0; i < clientCount; i++) {
      this.clients[i] = null;
    }
    this.clientCount = 0;
    usageCount = 0;
    restricted = false;
    Arrays.fill(scratchMatrix, 0.0f);
  }
  
  /**
   * Duplicates are skipped by identity, and a full array doubles; for example, a 17th client grows
   * 16 slots to 32.
   */
  public final void addClient(LinearConstraint linearConstraint) {
    for (int i = 0; i < clientCount; i++) {
      if (clients[i] == linearConstraint)
        return;
    }
    if (clientCount >= clients.length) {
      clients = Arrays.copyOf(clients, clients.length * 2);
    }
    clients[clientCount] = linearConstraint;
    clientCount++;
  }
  
  /**
   * Later entries shift left to keep order; for example, removing B from A, B, C leaves A, C with
   * a count of 2, and an absent constraint changes nothing.
   */
  public final void removeClient(LinearConstraint basic) {
    int clientCount = this.clientCount;
    for (int i = 0; i < clientCount; i++) {
      if (clients[i] == basic) {
        while (i < clientCount - 1) {
          clients[i] = clients[i + 1];
          i++;
        }
        --this.clientCount;
        return;
      } 
    } 
  }
}
