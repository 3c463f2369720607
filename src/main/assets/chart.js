function readObject(text) {
  try { return eval('(' + text + ')') || {}; } catch (e) { return {}; }
}
// Draws the price trend on the page's canvas: the prices and month labels as object literals
// ({0:price,1:price,...}, {0:'12\n年\n07\n月',...}), the price range and the step between the
// horizontal grid lines. chart4large.html and mchart.html read these from the app's bridges.
function drawChart(width, height, valuesText, labelsText, max, min, step) {
  var values = readObject(valuesText);
  var labels = readObject(labelsText);
  var canvas = document.getElementById('chart');
  canvas.width = width;
  canvas.height = height;
  var ctx = canvas.getContext('2d');
  var left = 50, right = 15, top = 20, bottom = 60;
  var plotW = width - left - right, plotH = height - top - bottom;
  var count = 0;
  while (values[count] !== undefined) { count++; }
  if (max <= min) { max = min + 1; }
  function y(price) { return top + plotH - (price - min) * plotH / (max - min); }
  function x(i) { return left + (count > 1 ? i * plotW / (count - 1) : plotW / 2); }
  ctx.strokeStyle = '#ddd';
  ctx.fillStyle = '#666';
  ctx.font = '11px sans-serif';
  if (step > 0) {
    for (var p = min; p <= max; p += step) {
      ctx.beginPath(); ctx.moveTo(left, y(p)); ctx.lineTo(left + plotW, y(p)); ctx.stroke();
      ctx.fillText(String(Math.round(p)), 2, y(p) + 4);
    }
  }
  ctx.strokeStyle = '#4a90d9';
  ctx.lineWidth = 2;
  ctx.beginPath();
  for (var i = 0; i < count; i++) {
    if (i === 0) { ctx.moveTo(x(i), y(values[i])); } else { ctx.lineTo(x(i), y(values[i])); }
  }
  ctx.stroke();
  ctx.fillStyle = '#4a90d9';
  for (var j = 0; j < count; j++) {
    ctx.beginPath(); ctx.arc(x(j), y(values[j]), 3, 0, 2 * Math.PI); ctx.fill();
    var label = labels[j] !== undefined ? String(labels[j]).split('\n').join('') : '';
    ctx.fillStyle = '#666';
    ctx.fillText(label, x(j) - 14, top + plotH + 20);
    ctx.fillStyle = '#4a90d9';
  }
}
